/*
 * Shows Bluetooth LE scan results as rows with the device name, MAC, an RSSI band icon and the
 * RSSI in dBm. A mode label's visibility depends on the manufacturer payload, which parseBytes
 * pulls from the raw scan record as lowercase hex.
 */
package com.cmcc.iot.lvju.adapter

import android.Manifest
import android.bluetooth.le.ScanResult
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cmcc.iot.lvju.R

class BleAdapter :
    BaseQuickAdapter<ScanResult, BaseViewHolder>(R.layout.item_ble) {
    override fun convert(holder: BaseViewHolder, item: ScanResult) {
        // On Android 12 and later, reading the device name needs BLUETOOTH_CONNECT, so without
        // that permission the row is left unbound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            ContextCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        val device = item.device
        holder.setGone(R.id.item_tv_ble_mode, parseBytes(item.scanRecord?.bytes).endsWith("aa", true))
        holder.setText(R.id.item_tv_ble_name, device.name)
        holder.setText(R.id.item_tv_ble_mac, "MAC: ${device.address}")
        val rssi = item.rssi
        // Bands are tested from the top down and the first bound the RSSI is under wins: -60 dBm
        // fails < -75 but passes < -25 and gets icon_signal_4, while 128 or more falls through to
        // icon_signal_0.
        when {
            rssi < -75 -> {
                holder.setImageResource(R.id.item_iv_ble_signal, R.mipmap.icon_signal_5)
            }
            rssi < -25 -> {
                holder.setImageResource(R.id.item_iv_ble_signal, R.mipmap.icon_signal_4)
            }
            rssi < 25 -> {
                holder.setImageResource(R.id.item_iv_ble_signal, R.mipmap.icon_signal_3)
            }
            rssi < 75 -> {
                holder.setImageResource(R.id.item_iv_ble_signal, R.mipmap.icon_signal_2)
            }
            rssi < 128 -> {
                holder.setImageResource(R.id.item_iv_ble_signal, R.mipmap.icon_signal_1)
            }
            else -> {
                holder.setImageResource(R.id.item_iv_ble_signal, R.mipmap.icon_signal_0)
            }
        }
        holder.setText(R.id.item_tv_ble_signal, "${rssi}dBm")
    }

    /**
     * Walks the advertising data structures and returns the manufacturer-specific
     * payload (type 0xFF) as hex, or an empty string if there is none.
     */
    @OptIn(ExperimentalStdlibApi::class)
    fun parseBytes(bytes: ByteArray?): String {
        if (bytes == null || bytes.isEmpty()) return ""
        var i = 0
        while (i<bytes.size) {
            val len = bytes[i].toInt() and 0xFF
            // Each structure is a length byte followed by that many bytes, the type and then the
            // data; a zero length, or one that runs to or past the end of the array, stops the
            // walk.
            if (len == 0 || i + len >= bytes.size) break
            if (bytes[i + 1].toInt() and 0xff == 0xff) {
                // For [03, FF, 12, AA] at i = 0, len is 3 and the type is 0xFF, so bytes 2 to 3
                // are copied and "12aa" is returned; only the first such structure is used.
                return bytes.copyOfRange(i + 2, i + len + 1).toHexString()
            }
            i+= len + 1
        }

        return ""
    }
}
