package com.cmcc.iot.lvju

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import java.net.InetAddress
import java.net.ServerSocket
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowWifiInfo
import standin.MeterStandIn

/** The meter's Wi-Fi side (its stand-in on this machine, which the app reads from settings) and the phone's part in joining the hotspot the meter opens for device 0001. */
object MeterHotspot {
    /** The meter, with the phone still on its home Wi-Fi. */
    fun start(): MeterStandIn {
        val meter = MeterStandIn.start(0)
        System.setProperty("lvju.meter", meter.address())
        System.setProperty("lvju.meter.http", ServerSocket(0).use { it.localPort }.toString())
        return meter
    }

    /** The meter, with the phone already on its hotspot. */
    fun join(): MeterStandIn = start().also { phoneOnHotspot() }

    /** Android's part once the app asks for the hotspot's network (a Wi-Fi network request): the phone joins it and the network comes up for the request. False while nothing is asked. */
    fun answerJoinRequest(): Boolean {
        val asked = shadowOf(App.context.getSystemService(ConnectivityManager::class.java)).networkCallbacks.toList()
        if (asked.isEmpty()) return false
        phoneOnHotspot()
        val network = ShadowNetwork.newInstance(169)
        asked.forEach { it.onAvailable(network) }
        return true
    }

    private fun phoneOnHotspot() {
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID("lvjuA10001")
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.169.2"))
        shadowOf(App.context.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(info)
    }

    fun leave(meter: MeterStandIn) {
        meter.close()
        System.clearProperty("lvju.meter")
        System.clearProperty("lvju.meter.http")
    }
}
