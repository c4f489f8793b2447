/*
 * Queries the Bluetooth device version on the main thread and waits up to 3 seconds for a reply
 * with a non-blank meter version; that reply is cached for the vin and its trimmed manufacturer,
 * possibly empty, is returned, or null on timeout.
 */
package com.cmcc.iot.lvju.ui.command.wallpaper

import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.ota.MeterFirmwareCache
import com.cmcc.model.ble.BluetoothDeviceManager
import com.cmcc.model.ble.BluetoothMsgListener
import com.cmcc.model.ble.model.BleCmdStatus
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

suspend fun BluetoothDeviceManager.queryMeterVersionCacheManufacturer(vin: String): String? = withContext(Dispatchers.Main.immediate) {
    bleStatus?.bleDeviceVersion?.let {
        it.meterVersion = null
        it.meterManufacturer = null
    }
    withTimeoutOrNull(3000L) {
        suspendCancellableCoroutine { cont ->
            val listener = object : BluetoothMsgListener {
                override fun onUIMsgListener(msg: BleCmdStatus?) {
                    val v = msg?.bleDeviceVersion ?: return
                    val version = v.meterVersion?.trim().orEmpty()
                    // Replies without a version are skipped, and the isActive check stops a late
                    // reply from resuming after the timeout.
                    if (version.isEmpty() || !cont.isActive) return
                    val manufacturer = v.meterManufacturer?.trim().orEmpty()
                    // The listener removes itself before resuming, so later packets are ignored.
                    this@queryMeterVersionCacheManufacturer.removeBluetoothMsgListener(this)
                    MeterFirmwareCache.save(vin, version, manufacturer)
                    Logs.d("壁纸功能查询：仪表版本回包 version=$version manufacturer=$manufacturer")
                    cont.resume(manufacturer)
                }

                override fun downwardResult(result: Boolean, code: Int) {}
            }
            // On timeout or cancellation the listener is unregistered as well.
            cont.invokeOnCancellation { this@queryMeterVersionCacheManufacturer.removeBluetoothMsgListener(listener) }
            this@queryMeterVersionCacheManufacturer.addBluetoothMsgListener(listener)
            // The listener is added before the query is sent, so an immediate reply is not missed.
            this@queryMeterVersionCacheManufacturer.queryDeviceVersion(3)
        }
    }
}
