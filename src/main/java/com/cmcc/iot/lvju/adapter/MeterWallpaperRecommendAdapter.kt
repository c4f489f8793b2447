/*
 * Binds recommended wallpaper tiles from local image resources and styles each tile's frame and
 * check icon from the item's selected flag. Tapping anywhere on a tile passes its item to
 * onItemClick. The adapter never changes selected itself, so the new look appears only after the
 * items are rebound.
 */
package com.cmcc.iot.lvju.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cmcc.iot.lvju.R

class MeterWallpaperRecommendAdapter : BaseQuickAdapter<MeterRecommendWallpaper, BaseViewHolder>(
    R.layout.item_meter_wallpaper_recommend
) {

    var onItemClick: ((MeterRecommendWallpaper) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: MeterRecommendWallpaper) {
        holder.getView<ImageView>(R.id.ivRecommend).setImageResource(item.imageRes)
        val llCheck = holder.getView<android.view.View>(R.id.llCheck)
        val ivCheck = holder.getView<ImageView>(R.id.ivCheck)
        if (item.selected) {
            llCheck.setBackgroundResource(R.drawable.shape_meter_recommend_selected)
            ivCheck.setImageResource(R.drawable.ic_meter_recommend_check)
        } else {
            llCheck.setBackgroundResource(R.drawable.shape_meter_recommend_unselected)
            ivCheck.setImageResource(R.drawable.ic_meter_recommend_check_off)
        }
        // The listener is set again on every bind, so a recycled tile always reports its current
        // item.
        holder.itemView.setOnClickListener { onItemClick?.invoke(item) }
    }
}
