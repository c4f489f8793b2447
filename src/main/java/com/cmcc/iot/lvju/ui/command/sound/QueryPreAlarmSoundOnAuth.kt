/*
 * Asks the Bluetooth device manager singleton to query the pre-alarm sound enable setting.
 */
package com.cmcc.iot.lvju.ui.command.sound

import com.cmcc.model.ble.BluetoothDeviceManager

/** 鉴权成功后查询防盗报警音开关 */
internal fun queryPreAlarmSoundOnAuth() {
    BluetoothDeviceManager.getInstance().queryPreAlarmSoundEnable()
}
