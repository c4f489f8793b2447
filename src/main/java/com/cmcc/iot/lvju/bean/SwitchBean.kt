/*
 * Holds one alarm's switch state; alarmSwitch is non-null and defaults to 0.
 */
package com.cmcc.iot.lvju.bean

data class SwitchBean(
        var alarmId: String? = null,
        var alarmSwitch: Int = 0,
        var msgType: Int? = null,
        var note: String? = null,
        var alarmName: String? = null //报警名称
)
