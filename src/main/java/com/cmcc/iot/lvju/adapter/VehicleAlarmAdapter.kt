/*
 * Binds vehicle alarm messages into list rows, splitting pushTime into a reformatted date and an
 * HH:mm-style time when it is longer than 16 characters.
 */
package com.cmcc.iot.lvju.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.entity.SystemMessageList
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class VehicleAlarmAdapter : BaseQuickAdapter<SystemMessageList.SysMessage, BaseViewHolder>(R.layout.item_lv_vehicle_alarm) {
    override fun convert(baseViewHolder: BaseViewHolder, msg: SystemMessageList.SysMessage) {
        baseViewHolder.setText(R.id.tv_alarm_type, msg.title)

        baseViewHolder.setText(R.id.tv_alarm_imei, msg.msg?.trim()?.toString())
        // The elvis binds before the comparison, so a null pushTime counts as length 0 and takes
        // the else branch, where the raw string (or null) fills both fields.
        if (msg.pushTime?.length ?: 0 > 16) {
            baseViewHolder.setText(R.id.tv_alarm_time, timeConversion(msg.pushTime?.substring(0, 10)))
            baseViewHolder.setText(R.id.tvItemAlarmTime, msg.pushTime?.substring(11, 16))
        } else {
            baseViewHolder.setText(R.id.tvItemAlarmTime, msg.pushTime)
            baseViewHolder.setText(R.id.tv_alarm_time, msg.pushTime)
        }
    }

    private fun timeConversion(str: String?): String {
        // Null or empty input gives an empty string; unparseable input is rethrown unchecked.
        if (str.isNullOrEmpty()) return ""
        return try {
            val format = SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())
            format.format(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(str))
        } catch (e: ParseException) {
            throw RuntimeException(e)
        }
    }
}
