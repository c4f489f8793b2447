/*
 * Feeds a GridView of picked media files, where null entries are empty slots drawn with a
 * placeholder image, and shows at most nine cells. getView reuses a ViewHolder kept in the view
 * tag and makes each cell square from the parent width. It loads the file or the placeholder with
 * Glide and shows a play icon with a duration when the formatted duration is not "0". A tap on a
 * delete icon passes that cell's position to the listener set through setOnDeleteClickListener.
 */
package com.cmcc.iot.lvju.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.util.VideoDurationUtil
import java.io.File

class ImageGridAdapter(
    private val context: Context,
    private val imageList: List<File?>
) : BaseAdapter() {

    /**
     * Called with the position of the tapped delete icon; while it is null, delete taps do
     * nothing.
     */
    private var onDeleteClickListener: ((Int) -> Unit)? = null
    fun setOnDeleteClickListener(listener: ((Int) -> Unit)?) { onDeleteClickListener = listener }

    override fun getCount(): Int {
        imageList.contains(null)
        // With fewer than nine files, every entry including null slots is shown; from nine files
        // on, the count is clamped to 9. Example: 3 files + 1 null gives 4; 9 files + 1 null gives
        // 9.
        return if (imageList.count { it != null } < 9) imageList.size else 9
    }

    override fun getItem(position: Int) :Any?{
       // Once there are nine or more files, the position indexes the list with nulls removed.
       return  if (imageList.count { it != null } < 9) imageList[position] else imageList.filterNotNull()[position]
    }

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ViewHolder

        // A new view is inflated and its holder cached in the tag only when no recycled view is
        // passed in.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.grid_image_item, parent, false)
            holder = ViewHolder(
                view.findViewById(R.id.iv_item),
                view.findViewById(R.id.iv_clean),
                view.findViewById(R.id.ivPlay),
                view.findViewById(R.id.ivVieoTime)
            )
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }

        // 设置正方形大小
        setSquareSize(view, parent)

        // getView reads the raw list directly, not through getItem.
        val item = imageList[position]
        if (item != null) {
            // 图片加载
            Glide.with(context).load(item).into(holder.imageView)
            holder.deleteView.visibility = View.VISIBLE
            // The listener is set again on every bind, so a recycled view reports the position it
            // currently shows.
            holder.deleteView.setOnClickListener {
                onDeleteClickListener?.invoke(position)
            }
        } else {
            // Every optional view is hidden for an empty slot, because a recycled view may still
            // show a file's delete, play or duration.
            holder.deleteView.visibility = View.GONE
            holder.ivPlay.visibility = View.GONE
            holder.ivVieoTime.visibility = View.GONE
            Glide.with(context).load(R.mipmap.icon_null).into(holder.imageView)
        }
        // Both play and duration views are set in each branch, so nothing from a previous binding
        // stays visible.
        item?.let {
            val duration = VideoDurationUtil.getVideoDurationFormat(item)
            if (duration == "0") {
                holder.ivPlay.visibility = View.GONE
                holder.ivVieoTime.visibility = View.GONE
            } else {
                holder.ivPlay.visibility = View.VISIBLE
                holder.ivVieoTime.visibility = View.VISIBLE
                holder.ivVieoTime.text = duration
            }
        }

        return view
    }

    /**
     * Cell side = (parent width - spacing × (columns - 1)) / columns; e.g. width 1000, spacing 20,
     * 3 columns gives (1000 - 40) / 3 = 320. A parent that is not a GridView uses spacing 0 and 3
     * columns, and a null parent leaves the size unchanged.
     */
    private fun setSquareSize(view: View, parent: ViewGroup?) {
        parent?.let {
            val parentWidth = it.width
            val gridView = it as? GridView
            val horizontalSpacing = (gridView?.horizontalSpacing ?: 0)
            val columnCount = (gridView?.numColumns ?: 3)

            // 计算每个格子的尺寸（考虑水平间距）
            val itemSize = (parentWidth - horizontalSpacing * (columnCount - 1)) / columnCount

            // 设置父容器尺寸
            val params = view.layoutParams
            params.width = itemSize
            params.height = itemSize
            view.layoutParams = params

            // 同样设置ImageView的正方形（可选，因为父容器已经是正方形）
            val imageView = view.findViewById<ImageView>(R.id.iv_item)
            // The image view gets the same side length as the cell.
            val imageParams = imageView.layoutParams
            imageParams.width = itemSize
            imageParams.height = itemSize
            imageView.layoutParams = imageParams
        }
    }

    /**
     * Caches the four child views so findViewById runs only when a view is inflated.
     */
    private class ViewHolder(val imageView: ImageView, val deleteView: ImageView, val ivPlay: ImageView, val ivVieoTime: TextView)
}
