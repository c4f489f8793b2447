/*
 * Binds one row per wallpaper item of a BaseQuickAdapter list. convert picks an image source,
 * draws the shared dial over it and wires the three click callbacks, while bindState sets the
 * in-use badge and the pick button from appliedId and item.selected. applySelection changes the
 * selection by replacing items with copies and notifying only the rows that differ, so the owner
 * sets appliedId and dialImageUrl and then refreshes.
 */
package com.cmcc.iot.lvju.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.ui.command.wallpaper.MeterWallpaperItem
import java.io.File

/**
 * The wallpaper rows of MeterWallpaperSettingActivity: the wallpaper (local file first, else its
 * URL) under the skin's dial, a "使用中" badge for [appliedId], the pick mark, and change/delete
 * for custom wallpapers only.
 */
class MeterWallpaperAdapter : BaseQuickAdapter<MeterWallpaperItem, BaseViewHolder>(R.layout.item_meter_wallpaper) {

    /**
     * One dial image is drawn over every row. Null or empty clears the dial view.
     */
    var dialImageUrl: String? = null
    var appliedId: String = ""
    var onSelectClick: ((MeterWallpaperItem) -> Unit)? = null
    var onChangeClick: ((MeterWallpaperItem) -> Unit)? = null
    var onDeleteClick: ((MeterWallpaperItem) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: MeterWallpaperItem) {
        val ivWallpaper = holder.getView<ImageView>(R.id.ivWallpaper)
        // Yields null when the path is empty or the file no longer exists, and then the row falls
        // back to imageUrl.
        val file = item.path.takeIf { it.isNotEmpty() }?.let(::File)?.takeIf { it.exists() }
        val source: Any? = file ?: item.imageUrl.takeIf { it.isNotEmpty() }
        if (source == null) {
            // Clearing the pending Glide request keeps a recycled row from showing an older
            // wallpaper that finishes loading late.
            Glide.with(ivWallpaper).clear(ivWallpaper)
            ivWallpaper.setImageDrawable(null)
        } else {
            Glide.with(ivWallpaper).load(source).centerCrop().into(ivWallpaper)
        }
        val ivDial = holder.getView<ImageView>(R.id.ivDial)
        val dial = dialImageUrl?.takeIf { it.isNotEmpty() }
        if (dial == null) ivDial.setImageDrawable(null) else Glide.with(ivDial).load(dial).fitCenter().into(ivDial)

        // Custom slots are numbered from the fourth: slotNo 4 shows "自定义壁纸 1" and slotNo 5 shows
        // "自定义壁纸 2".
        holder.setText(R.id.tvName, if (item.isDefault) "默认壁纸" else "自定义壁纸 ${item.slotNo - 3}")
        bindState(holder, item)
        holder.getView<View>(R.id.tvSelect).setOnClickListener { onSelectClick?.invoke(item) }
        holder.getView<View>(R.id.ivWallpaper).setOnClickListener { onSelectClick?.invoke(item) }
        holder.setGone(R.id.tvChange, !item.isDefault)
        holder.setGone(R.id.tvDelete, !item.isDefault)
        holder.getView<View>(R.id.tvChange).setOnClickListener { onChangeClick?.invoke(item) }
        holder.getView<View>(R.id.tvDelete).setOnClickListener { onDeleteClick?.invoke(item) }
    }

    private fun bindState(holder: BaseViewHolder, item: MeterWallpaperItem) {
        // The second argument of setGone tells whether the view shows, so only the row whose id
        // equals appliedId gets the badge.
        holder.setGone(R.id.tvInUse, item.id == appliedId)
        val select = holder.getView<TextView>(R.id.tvSelect)
        select.text = if (item.selected) "已选" else "选择"
        select.isSelected = item.selected
    }

    /** Marks only the row whose id is [pickId] as picked, and rebinds the rows that changed. */
    fun applySelection(pickId: String) {
        // Example: with A selected and B not, applySelection(B.id) puts a copy of A with selected
        // false and a copy of B with selected true back into data, and issues two notifications.
        data.forEachIndexed { index, item ->
            val selected = item.id == pickId
            if (item.selected != selected) {
                data[index] = item.copy(selected = selected)
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Forwards a partial-update payload for one position.
     */
    fun refreshNotifyItemChanged(position: Int, payload: Any?) {
        notifyItemChanged(position, payload)
    }
}
