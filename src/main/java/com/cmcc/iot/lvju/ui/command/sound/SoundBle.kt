/*
 * Sends a sound-parameter command over Bluetooth and suspends until the meter's type-18 downward
 * result arrives. The call yields that result, or false when Bluetooth is disconnected or time
 * runs out.
 */
package com.cmcc.iot.lvju.ui.command.sound

import com.cmcc.model.ble.BluetoothDeviceManager
import com.cmcc.model.ble.BluetoothMsgListener
import com.cmcc.model.ble.model.BleCmdStatus
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** 设置音效参数。 */
object SoundBle {
    /** 设置相应音效参数 .*/
    suspend fun set(protocolCode: Int, slotNo: Int, timeoutMs: Long = 8_000): Boolean {
        if (!BluetoothDeviceManager.getInstance().isConnected) return false
        return await(timeoutMs) {
            BluetoothDeviceManager.getInstance().setSoundEffectsParam(protocolCode, slotNo)
        }
    }

    /**
     * The listener is added before send() so that a fast reply is not missed. It ignores other
     * message types, removes itself on the first type-18 result, and the isActive check prevents a
     * double resume. On timeout, the cancellation handler unregisters the listener and the null
     * result becomes false.
     */
    suspend fun await(timeoutMs: Long, send: () -> Unit): Boolean =
        withTimeoutOrNull(timeoutMs) {
            suspendCancellableCoroutine { cont ->
                val listener = object : BluetoothMsgListener {
                    override fun downwardResult(result: Boolean, msgType: Int) {
                        if (msgType != 18 || !cont.isActive) return
                        BluetoothDeviceManager.getInstance().removeBluetoothMsgListener(this)
                        cont.resume(result)
                    }

                    override fun onUIMsgListener(cmdStatus: BleCmdStatus?) {
                    }
                }
                cont.invokeOnCancellation {
                    BluetoothDeviceManager.getInstance().removeBluetoothMsgListener(listener)
                }
                BluetoothDeviceManager.getInstance().addBluetoothMsgListener(listener)
                send()
            }
        } ?: false
}
