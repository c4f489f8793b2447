package net.fennora.sytaren.system.utils

import android.annotation.SuppressLint
import android.webkit.WebView

/**
 * Example of the host's part (named in docs/mirror-example.md): the keep-alive checklist page talks to
 * the app through "connect"; connecting over BLE starts the 60-second countdown.
 */
object KeepAliveExample {
    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    fun attach(webView: WebView): ConnectJavascriptInterface {
        val bridge = ConnectJavascriptInterface(webView.context)
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(bridge, "connect")
        return bridge
    }

    fun startBleCountdown(callback: BleConnectTimerHelper.TimerCallback) {
        BleConnectTimerHelper.get().registerTimerCallback(callback)
        BleConnectTimerHelper.get().startTimer()
    }
}
