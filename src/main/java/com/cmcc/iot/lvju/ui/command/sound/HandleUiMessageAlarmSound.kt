package com.cmcc.iot.lvju.ui.command.sound

import com.cmcc.iot.lvju.log.Logs
import com.cmcc.model.ble.model.BleCmdStatus

/** 按协议读取防盗报警音开关并刷新页面 */
internal fun SoundSettingActivity.handleUiMessageAlarmSound(msg: BleCmdStatus?) {
    // The BLE message can arrive after the page is closing.
    if (isFinishing || isDestroyed || binding == null) return
    // The protocol decides the field; a null message or field leaves the switch unchanged.
    val enable = if (isBaoBiaoProtocol()) {
        msg?.fortifyAlarmSound
    } else {
        msg?.preAlarmEnable
    } ?: return
    Logs.d("onUIMsgListener 防盗报警音=$enable")
    applyAlarmSwitch(enable)
}
