/*
 * Sends a set-wallpaper command to the meter over BLE and suspends until the matching reply
 * arrives. A temporary listener is added before the command is sent, so a quick reply is not
 * missed. The listener is removed on a reply or on cancellation.
 */
package com.cmcc.iot.lvju.ui.command.wallpaper

import com.cmcc.model.ble.BluetoothDeviceManager
import com.cmcc.model.ble.BluetoothMsgListener
import com.cmcc.model.ble.model.BleCmdStatus
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

object WallpaperBle {

    /** 等待 BLE 的 code=42 应答；未连接或 8 秒超时返回 false。 */
    suspend fun setCurrent(resourceId: Int): Boolean {
        if (!BluetoothDeviceManager.getInstance().isConnected()) return false
        return withTimeoutOrNull(8_000) {
            suspendCancellableCoroutine<Boolean> { cont ->
                val listener = object : BluetoothMsgListener {
                    override fun onUIMsgListener(msg: BleCmdStatus?) {}

                    override fun downwardResult(result: Boolean, code: Int) {
                        // Replies with other codes leave the listener in place and the wait
                        // running.
                        if (code != 42) return
                        // This check stops a late or duplicate code-42 reply from resuming twice.
                        if (cont.isActive) {
                            BluetoothDeviceManager.getInstance().removeBluetoothMsgListener(this)
                            cont.resume(result)
                        }
                    }
                }
                // On timeout the coroutine is cancelled, and this removes the listener.
                cont.invokeOnCancellation {
                    BluetoothDeviceManager.getInstance().removeBluetoothMsgListener(listener)
                }
                BluetoothDeviceManager.getInstance().addBluetoothMsgListener(listener)
                BluetoothDeviceManager.getInstance().setMeterSetting(4, resourceId)
            }
        } ?: false
    }
}
