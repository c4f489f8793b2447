/*
 * Binds a system message to an alarm row: title, trimmed text and push time. timeConversion parses
 * the time as "yyyy-MM-dd HH:mm:ss" and, within ten days, turns it into a relative label ("刚刚",
 * "N秒前", "N分钟前", and so on). Older times are shown as the raw string. A null, empty or unparseable
 * time gives "".
 */
package com.cmcc.iot.lvju.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.entity.SystemMessageList
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MessageAlarmAdapter : BaseQuickAdapter<SystemMessageList.SysMessage, BaseViewHolder>(R.layout.item_lv_message_alarm) {

    override fun convert(baseViewHolder: BaseViewHolder, msg: SystemMessageList.SysMessage) {

        baseViewHolder.setText(R.id.tv_alarm_type,msg.title)
        // A null message leaves a null text.
        baseViewHolder.setText(R.id.tv_alarm_imei,msg.msg?.trim()?.toString())
        baseViewHolder.setText(R.id.tvItemAlarmTime,timeConversion(msg.pushTime))
    }

    private fun  timeConversion (targetTimeStr :String?):String{
        if (targetTimeStr.isNullOrEmpty()) return ""

        val checkInterval = 10 * 24 * 60 * 60 * 1000L // 10天的毫秒数
        // The pattern is parsed in the device's default time zone, so the relative label depends
        // on that zone.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
        try {
            val targetTime = dateFormat.parse(targetTimeStr)
            if (targetTime == null) return ""

            val currentTime = Date().time
            // Integer division floors each unit; e.g. a diff of 90,000 ms gives "1分钟前" and
            // 7,200,000 ms gives "2小时前".
            val diffMillis = currentTime - targetTime.time

            // 超过checkInterval（10天），只显示具体时间
            if (diffMillis >= checkInterval) return  targetTimeStr

            // 小于checkInterval（10天），显示"xx前"
            return  when {
                // A negative difference means the push time is later than the device clock.
                diffMillis < 0 -> "未来时间"
                diffMillis < 5 * 1000 -> "刚刚"
                diffMillis < 60 * 1000 -> "${diffMillis / 1000}秒前"
                diffMillis < 60 * 60 * 1000 -> "${diffMillis / (60 * 1000)}分钟前"
                diffMillis < 24 * 60 * 60 * 1000 -> "${diffMillis / (60 * 60 * 1000)}小时前"
                else -> "${diffMillis / (24 * 60 * 60 * 1000)}天前"
            }
        } catch (e: ParseException) {
            // Text that does not match the pattern gives an empty label instead of an exception.
            return  ""
        }
    }

}
