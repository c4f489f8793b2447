/*
 * Puts the phone on the meter's WiFi. It readies the phone radio, optionally waits for the meter
 * to open its hotspot, waits until the SSID shows up in scans, then connects. It throws
 * OtaException if the SSID never becomes visible.
 */
package com.cmcc.iot.lvju.ota

import android.os.Build

import com.cmcc.iot.lvju.log.Logs

internal suspend fun OtaViewModel.connectToDeviceWifi(ssid: String, password: String, openDeviceHotspot: Boolean) {
    Logs.d(
        "OTA固件升级：连接仪表WiFi " +
            "ssid=$ssid elapsedMs=${OtaWifiTiming.elapsedMs()}"
    )
    ensurePhoneRadioReady()
    if (openDeviceHotspot) {
        awaitMeterHotspotEnabled()
    }
    val visible = waitUntilMeterSsidVisible(ssid)
    Logs.d("OTA固件升级：等待扫描结束 visible=$visible elapsedMs=${OtaWifiTiming.elapsedMs()}")
    if (!visible) {
        throw OtaException("未搜索到仪表 WiFi，请确认设备热点已开启")
    }
    // Android Q and later connect through a network specifier; older versions use a WiFi
    // configuration.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        connectWifiWithSpecifier(ssid, password)
    } else {
        connectWifiWithConfiguration(ssid, password)
    }
    Logs.d("OTA固件升级：仪表WiFi连接成功 elapsedMs=${OtaWifiTiming.elapsedMs()}")
}
