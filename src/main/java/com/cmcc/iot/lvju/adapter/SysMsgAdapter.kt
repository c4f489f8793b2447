/*
 * Binds system messages into list rows: title and body are set directly, and pushTime is cut by
 * character position into a reformatted date and an HH:mm-style clock part. Each part is set only
 * when the string is long enough.
 */
package com.cmcc.iot.lvju.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.entity.SystemMessageList
import java.text.ParseException
import java.text.SimpleDateFormat

class SysMsgAdapter : BaseQuickAdapter<SystemMessageList.SysMessage, BaseViewHolder>(R.layout.item_lv_system_message) {
    override fun convert(helper: BaseViewHolder, item: SystemMessageList.SysMessage?) {
        helper.setText(R.id.tv_msg_title, item?.title)
        helper.setText(R.id.tv_msg, item?.msg)

        item?.run {
            if (pushTime != null && pushTime!!.length > 10) {
                // The first ten characters are parsed as yyyy-MM-dd and rewritten with the 年月日
                // pattern in the default locale; a ParseException is rethrown unchecked and aborts
                // the bind.
                helper.setText(R.id.createData, timeConversion(pushTime!!.substring(0, 10)))
            }
        }

        item?.run {
            if (pushTime != null && pushTime!!.length > 16) {
                helper.setText(R.id.tvSystemTime, pushTime!!.substring(11, 16))
            }
        }
    }

    private fun timeConversion(str: String?): String {
        return try {
            val format = SimpleDateFormat("yyyy年MM月dd日")
            format.format(SimpleDateFormat("yyyy-MM-dd").parse(str))
        } catch (e: ParseException) {
            throw RuntimeException(e)
        }
    }
}
