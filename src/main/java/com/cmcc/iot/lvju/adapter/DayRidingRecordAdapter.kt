/*
 * Shows one row per day of riding statistics; BaseQuickAdapter inflates item_rv_day_riding_record
 * and calls convert for each DayTrackStatistics.
 */
package com.cmcc.iot.lvju.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.entity.DayTrackStatistics

class DayRidingRecordAdapter :  BaseQuickAdapter<DayTrackStatistics, BaseViewHolder>(R.layout.item_rv_day_riding_record) {

     override fun convert(baseViewHolder: BaseViewHolder, detailBean: DayTrackStatistics) {
        baseViewHolder.setText(R.id.tv_date, detailBean.date)

         // The description is filled only when mContext is set, formatting segment count, mileage
         // and duration, with 分钟 appended to the minutes.
         mContext?.let {
            baseViewHolder.setText(R.id.tv_ride_des,it.resources.getString(R.string.day_ride_record_item,detailBean.segmentCountDay,detailBean.mileDay,"${detailBean.runDurationDay}分钟"))
        }
    }
}
