/*
 * Wraps the phone's own Wi-Fi switch through the system WifiManager: reading its state, asking for
 * it to turn on, polling until it reports on, and building the system Wi-Fi screen Intent. Any
 * read or request failure is logged and turned into false rather than thrown.
 */
package com.cmcc.iot.lvju.util

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.log.Logs
import kotlinx.coroutines.delay

/**
 * 手机自身的WiFi开关：读取状态、尝试直接打开、等待打开，以及系统WiFi面板的 Intent。
 *
 * [requestEnable] 只是发起请求，是否真正打开以 [awaitEnabled] / [isEnabled] 为准。
 */
object PhoneWifi {

    /** 手机WiFi现在是否已开 */
    fun isEnabled(): Boolean {
        // A missing WifiManager reads as off.
        val m = manager() ?: return false
        return try {
            m.isWifiEnabled
        } catch (e: Exception) {
            Logs.d("手机WiFi：读取开关失败 ${e.message}")
            false
        }
    }

    /** 发起打开手机WiFi的请求。这不保证真开着，以 [awaitEnabled] 为准 */
    fun requestEnable(): Boolean {
        // Returning early means true covers both "already on" and "request accepted", so callers
        // still confirm through awaitEnabled.
        if (isEnabled()) return true
        val m = manager() ?: return false
        return try {
            m.setWifiEnabled(true).also { Logs.d("手机WiFi：setWifiEnabled accepted=$it") }
        } catch (e: Exception) {
            Logs.d("手机WiFi：setWifiEnabled 异常 ${e.message}")
            false
        }
    }

    /**
     * 等手机WiFi打开，最多等 [timeoutMs] 毫秒，每 200 毫秒检查一次。
     * [isCancelled] 为真立刻返回 false。
     */
    suspend fun awaitEnabled(timeoutMs: Long = 4_000, isCancelled: () -> Boolean = { false }): Boolean {
        // With the default 4000 ms the loop checks roughly 20 times, 200 ms apart.
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            if (isCancelled()) return false
            if (isEnabled()) return true
            delay(200)
        }
        // One last read after the deadline, so a timeout of 0 still reports the current state.
        return isEnabled()
    }

    /**
     * 拉起系统WiFi面板的 Intent。
     * Android 10 以下没有面板，退回系统 WiFi 设置页。
     */
    fun panelIntent(): Intent =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent(Settings.Panel.ACTION_WIFI)
        } else {
            Intent(Settings.ACTION_WIFI_SETTINGS)
        }

    /**
     * The safe cast gives null instead of throwing when the service is absent or of another type.
     */
    fun manager(): WifiManager? = App.context
        .getSystemService(Context.WIFI_SERVICE) as? WifiManager
}
