/*
 * Drives turning on the phone's Wi-Fi in stages: a direct request with polling first, then the
 * system panel opened through the caller's launchPanel. While the panel is shown, ensureEnabled
 * stays suspended on a continuation held in waiting. The host must call onPanelClosed when the
 * panel returns, or cancel, or the coroutine stays suspended.
 */
package com.cmcc.iot.lvju.util

import android.content.Intent
import android.provider.Settings
import com.cmcc.iot.lvju.log.Logs
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 确保手机WiFi打开：先尝试直接打开，不行则通过 [launchPanel] 拉起系统WiFi面板，
 * 挂起等待 [onPanelClosed] 被调用后再检查结果。
 */
class PhoneWifiPrompt(val launchPanel: (Intent) -> Unit) {

    /**
     * Set only while the panel is open; onPanelClosed and cancel clear it before acting, so a
     * second call does nothing.
     */
    var waiting: CancellableContinuation<Unit>? = null

    /** 系统面板关闭后调用，恢复 [ensureEnabled] 中的等待 */
    fun onPanelClosed() {
        val c = waiting ?: return
        waiting = null
        if (c.isActive) c.resume(Unit)
    }

    /** 取消正在进行的面板等待 */
    fun cancel() {
        val c = waiting ?: return
        waiting = null
        if (c.isActive) c.cancel()
    }

    /**
     * 确保手机WiFi打开，直接打开不成则拉起系统面板并等待其关闭。
     * 已开直接返回 true；[isCancelled] 为真时返回 false。
     */
    suspend fun ensureEnabled(isCancelled: () -> Boolean): Boolean {
        if (PhoneWifi.isEnabled()) return true
        if (isCancelled()) return false
        // Short-circuit: awaitEnabled runs only when the direct request was accepted.
        if (PhoneWifi.requestEnable() && PhoneWifi.awaitEnabled(isCancelled = isCancelled)) {
            Logs.d("手机WiFi：已打开")
            return true
        }
        if (isCancelled()) return false
        // 可能已在等待期间打开
        if (PhoneWifi.isEnabled()) return true
        Logs.d("手机WiFi：无法直接打开，拉起系统面板")
        try {
            suspendCancellableCoroutine<Unit> { cont ->
                waiting = cont
                // The identity check keeps a later wait from being cleared by an earlier
                // continuation's cancellation.
                cont.invokeOnCancellation { if (waiting === cont) waiting = null }
                try {
                    openPanel()
                } catch (e: Exception) {
                    // A failed launch ends the wait with that exception, which the handler below
                    // turns into a logged false.
                    waiting = null
                    if (cont.isActive) cont.resumeWithException(e)
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the caller's coroutine is cancelled instead of treating
            // it as a failed panel launch.
            throw e
        } catch (e: Exception) {
            Logs.d("手机WiFi：打开系统面板失败 ${e.message}")
            return false
        }
        if (isCancelled()) return false
        // After the panel closes, the switch gets up to 1500 ms more to report on.
        return PhoneWifi.isEnabled() || PhoneWifi.awaitEnabled(1500, isCancelled)
    }

    fun openPanel() {
        try {
            launchPanel(PhoneWifi.panelIntent())
        } catch (e: Exception) {
            // 面板不可用时退到系统WiFi设置页
            Logs.d("手机WiFi：系统面板不可用 ${e.message}")
            // If this fallback also throws, the exception reaches the catch inside ensureEnabled
            // and the result is false.
            launchPanel(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
    }
}
