/*
 * Binds each SwitchBean to one alarm receive setting row, and forwards checkbox taps to the
 * adapter's child click listener instead of changing any state here.
 */
package com.cmcc.iot.lvju.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.bean.SwitchBean

class AlarmSettingMsgAdapter : BaseQuickAdapter<SwitchBean,BaseViewHolder>(R.layout.alarm_receive_setting_item) {
    override fun convert(helper: BaseViewHolder, item: SwitchBean) {
        helper.setText(R.id.alarm_receive_setting_item_tv, item.alarmName ?:  "")
        helper.setText(R.id.alarm_receive_setting_item_tv_note, item.note ?:  "")
        helper.setGone(R.id.alarm_receive_setting_item_tv_note,item.note?.isNotEmpty() == true)
        // Checked only when alarmSwitch is exactly 1; null or any other value shows unchecked.
        helper.getView<CheckBox>(R.id.alarm_receive_setting_item_cb).isChecked = item.alarmSwitch == 1
        helper.addOnClickListener(R.id.alarm_receive_setting_item_cb)
    }
}
