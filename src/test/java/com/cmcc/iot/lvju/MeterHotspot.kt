package com.cmcc.iot.lvju

import android.content.Context
import android.net.wifi.WifiManager
import java.net.InetAddress
import java.net.ServerSocket
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo
import standin.MeterStandIn

/** The meter's Wi-Fi side (its stand-in on this machine, which the app reads from settings), with the phone on the hotspot the meter opened for device 0001. */
object MeterHotspot {
    fun join(): MeterStandIn {
        val meter = MeterStandIn.start(0)
        System.setProperty("lvju.meter", meter.address())
        System.setProperty("lvju.meter.http", ServerSocket(0).use { it.localPort }.toString())
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID("lvjuA10001")
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.169.2"))
        shadowOf(App.context.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(info)
        return meter
    }

    fun leave(meter: MeterStandIn) {
        meter.close()
        System.clearProperty("lvju.meter")
        System.clearProperty("lvju.meter.http")
    }
}
