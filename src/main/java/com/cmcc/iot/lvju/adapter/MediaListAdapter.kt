/*
 * Shows MomentMedia items as square thumbnails in three columns. Items of type 2 get a play icon
 * and their duration text. A tap on an item passes its position to onClick. The square size is
 * worked out once per holder, from the parent width at creation time.
 */
package com.cmcc.iot.lvju.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cmcc.iot.lvju.bean.MomentMedia
import com.cmcc.iot.lvju.databinding.ItemMediaBinding

class MediaListAdapter(
    private val list: ArrayList<MomentMedia>,
    private val onClick: (Int) -> Unit
) : RecyclerView.Adapter<MediaListAdapter.VH>() {

    inner class VH(val binding: ItemMediaBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val b = ItemMediaBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        /**
         * The size is set only when the holder is created; bound and recycled holders keep it.
         */
        setSquareSize(b.root,parent); // 🔥 关键：初始化时设置正方形
        return VH(b)
    }

    private  fun setSquareSize(view: View, parent: ViewGroup) {
        val parentWidth = parent.width
        val columnCount = 3
        // 8dp of spacing converted to pixels. Example: density 3 gives 24px, so a 1080px parent
        // gives (1080 - 48) / 3 = 344px per item.
        val spacing = (8 * parent.context.resources.displayMetrics.density).toInt()
        val itemSize = (parentWidth - spacing * (columnCount - 1)) / columnCount
        // 动态直接给你条目设置成正方形 不用刻意设置父布局
        val params = view.layoutParams
        params.width = itemSize
        params.height = itemSize
        view.layoutParams = params // 设置条目正方形
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = list[position]
        // centerCrop fills the square view without distorting the image.
        Glide.with(holder.itemView).load(item.url).centerCrop().into(holder.binding.ivMedia)

        // 视频播放按钮显示隐藏
        if (item.type == 2) {
            holder.binding.ivPlay.visibility = View.VISIBLE
            holder.binding.ivVieoTime.visibility = View.VISIBLE
            holder.binding.ivVieoTime.text=item.videoTimeStr
        } else {
            holder.binding.ivPlay.visibility = View.GONE
            holder.binding.ivVieoTime.visibility = View.GONE
        }

        // The position is captured at bind time, so it stays correct only until the list changes
        // without a rebind.
        holder.itemView.setOnClickListener { onClick(position) }
    }
}
