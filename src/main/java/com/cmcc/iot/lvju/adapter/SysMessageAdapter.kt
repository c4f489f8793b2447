/*
 * Binds system messages into item_system_message rows, showing the title, the text and the push
 * time that timeConversion rewrites as a relative age in seconds, minutes, hours or days.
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

/**
 * 系统消息adapter
 */
class SysMessageAdapter : BaseQuickAdapter<SystemMessageList.SysMessage, BaseViewHolder>(R.layout.item_system_message) {
    /**
     * With a null item, title and message are set to null and the time view is set to empty.
     */
    override fun convert(helper: BaseViewHolder, item: SystemMessageList.SysMessage?) {
        helper.apply {
            setText(R.id.tv_msg_title, item?.title)
            setText(R.id.tv_msg, item?.msg)
            setText(R.id.createData, timeConversion(item?.pushTime))
        }
    }

    /**
     * 将str 时间 转换为几秒前、几分钟前、几小时前、几天前 时间格式，十天及以上返回原字符串
     */
    private fun timeConversion(str: String?): String {
        try {
            if (str.isNullOrEmpty()) return ""
            // The text must match this pattern, and it is read in the device's default time zone.
            // A ParseException ends in the empty string returned at the bottom.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
            val date = sdf.parse(str) ?: return ""
            // 获取当前时间
            val currentTime = Date()
            // 计算当前时间与传入时间的差值
            val diffInMilliseconds = currentTime.time - date.time
            // 定义时间间隔常量
            val oneMinute = 60 * 1000
            val oneHour = 60 * oneMinute
            val oneDay = 24 * oneHour
            val tenDay: Long = 10L * oneDay

            // Branch order matters. Ten days or more returns the original text, a negative
            // difference means a future time, and under 5 seconds means just now. Otherwise the
            // difference is divided down and truncated: for example, 90,000 ms is under an hour,
            // so 90000 / 60000 gives 1 minute ago.
            return when {
                diffInMilliseconds >= tenDay -> str
                diffInMilliseconds < 0 -> "未来时间"
                diffInMilliseconds < 5 * 1000 -> "刚刚"
                diffInMilliseconds < oneMinute -> "${diffInMilliseconds / 1000}秒前"
                diffInMilliseconds < oneHour -> "${diffInMilliseconds / oneMinute}分钟前"
                diffInMilliseconds < oneDay -> "${diffInMilliseconds / oneHour}小时前"
                else -> "${diffInMilliseconds / oneDay}天前"
            }
        } catch (e: ParseException) {
        }
        return ""
    }
}
