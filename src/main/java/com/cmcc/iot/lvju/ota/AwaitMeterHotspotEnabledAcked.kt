/*
 * Sends the device WiFi enable command over BLE and suspends until the matching reply arrives. It
 * returns that reply's result, or null if 8 seconds pass without one.
 */
package com.cmcc.iot.lvju.ota

import com.cmcc.model.ble.BleCmdCode
import com.cmcc.model.ble.BluetoothDeviceManager
import com.cmcc.model.ble.BluetoothMsgListener
import com.cmcc.model.ble.model.BleCmdStatus

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/** 返回指令 29 应答的 `result`；`null` = 应答超时 */
internal suspend fun awaitMeterHotspotEnabledAcked(manager: BluetoothDeviceManager): Boolean? =
    withTimeoutOrNull(8_000L) {
        suspendCancellableCoroutine { cont ->
            val listener = object : BluetoothMsgListener {
                override fun downwardResult(result: Boolean, code: Int) {
                    // Replies to other commands are ignored, so the wait continues.
                    if (code != BleCmdCode.CMD_DEVICE_WIFI) return
                    // The isActive check stops a second matching reply, or one arriving after the
                    // timeout, from resuming twice.
                    if (cont.isActive) {
                        manager.removeBluetoothMsgListener(this)
                        cont.resume(result)
                    }
                }

                override fun onUIMsgListener(msg: BleCmdStatus?) {}
            }
            // Runs when the 8 s timeout cancels the wait, so a timed-out call does not leave the
            // listener attached.
            cont.invokeOnCancellation {
                manager.removeBluetoothMsgListener(listener)
            }
            // The listener is attached before the command is sent, so an immediate reply is not
            // lost.
            manager.addBluetoothMsgListener(listener)
            OtaWifiTiming.markBleEnable("OtaViewModel.awaitMeterHotspotEnabled")
            manager.setDeviceWifiEnable(1)
        }
    }
