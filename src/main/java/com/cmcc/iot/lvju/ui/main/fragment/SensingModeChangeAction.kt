/*
 * Suspends for one second, then requests Bluetooth bonding and logs the returned result alongside
 * a pairing message.
 */
package com.cmcc.iot.lvju.ui.main.fragment

import com.cmcc.iot.lvju.log.Logs
import com.cmcc.model.ble.BluetoothDeviceManager
import kotlinx.coroutines.delay

class SensingModeChangeAction : suspend () -> Unit {
    override suspend fun invoke() {
        delay(1000)
        Logs.i(
            "发起蓝牙配对:" + BluetoothDeviceManager.getInstance().createBond()
        )
    }
}
