/*
 * Suspends the view model until a WiFi network matching the request becomes available and the
 * process is bound to it. The callback handles the network events, the main-looper timeout handles
 * expiry, and a failed requestNetwork call ends the wait at once. All three paths end through the
 * local finish function. Cancelling the coroutine removes the pending timeout and calls
 * releaseSpecifierCallback.
 */
package com.cmcc.iot.lvju.ota

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper

import com.cmcc.iot.lvju.log.Logs

import kotlinx.coroutines.suspendCancellableCoroutine

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** 通过 NetworkRequest 连接仪表 WiFi 并将进程绑定到该网络；只恢复一次，60 秒超时。 */
private suspend fun OtaViewModel.runBlockingOnWifi(
    connectivityManager: ConnectivityManager,
    request: NetworkRequest,
) = suspendCancellableCoroutine<Unit> { cont ->
    var resumed = false
    // A main-looper Handler, so the 60-second timeout Runnable runs on the main thread.
    val handler = Handler(Looper.getMainLooper())
    // This is lateinit because finish refers to timeout before it is assigned. The assignment
    // happens before requestNetwork, so any call to finish finds it set.
    lateinit var timeout: Runnable
    // Becomes true on the first onAvailable, and onLost uses it to tell a drop before that point
    // from one after.
    var accepted = false

    // The resumed flag ensures only the first call, whether success, failure or timeout, resumes
    // the continuation. If the coroutine is already cancelled, that call only cancels the timer.
    fun finish(error: Throwable?) {
        if (resumed) return
        resumed = true
        handler.removeCallbacks(timeout)
        if (!cont.isActive) return
        if (error != null) cont.resumeWithException(error) else cont.resume(Unit)
    }

    val callback = object : ConnectivityManager.NetworkCallback() {
        init {
            // Stores this callback in specifierCallback as soon as it is constructed, before
            // requestNetwork is called.
            specifierCallback = this
        }

        override fun onAvailable(network: Network) {
            if (resumed) return
            accepted = true
            Logs.d(
                "OTA固件升级：WifiNetworkSpecifier onAvailable elapsedMs=${
                    OtaWifiTiming.elapsedMs()
                }",
            )
            // The network is recorded before binding. Both failure branches reset it to null.
            otaManager.setBoundNetwork(network)
            try {
                val bound = connectivityManager.bindProcessToNetwork(network)
                Logs.d("OTA固件升级：bindProcessToNetwork 结果=$bound elapsedMs=${OtaWifiTiming.elapsedMs()}")
                if (bound) {
                    finish(null)
                } else {
                    otaManager.setBoundNetwork(null)
                    finish(OtaException("绑定网络失败，请重试"))
                }
            } catch (e: Exception) {
                Logs.d("OTA固件升级：bindProcessToNetwork 异常: ${e.message}")
                otaManager.setBoundNetwork(null)
                finish(OtaException("绑定网络异常: ${e.message}"))
            }
        }

        override fun onUnavailable() {
            Logs.d(
                "OTA固件升级：WifiNetworkSpecifier onUnavailable，不注销回调 elapsedMs=${
                    OtaWifiTiming.elapsedMs()
                }",
            )
            finish(OtaException("仪表 WiFi 不可用，请确认设备已开启热点"))
        }

        override fun onLost(network: Network) {
            Logs.d("OTA固件升级：WifiNetworkSpecifier onLost accepted=$accepted elapsedMs=${OtaWifiTiming.elapsedMs()}")
            // A loss before onAvailable is ignored. After onAvailable it is only logged, and the
            // callback stays registered.
            if (!accepted) return
            Logs.d("OTA固件升级：连接建立后的 onLost，保留 Specifier 直到主动断开 elapsedMs=${OtaWifiTiming.elapsedMs()}")
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities,
        ) {
            // The capability is only logged and does not affect the result.
            val hasInternet = networkCapabilities.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_INTERNET,
            )
            Logs.d("OTA固件升级：NetworkCapabilities 变更 hasInternet=$hasInternet")
        }
    }

    timeout = Runnable {
        if (!resumed) {
            Logs.d("OTA固件升级：连接仪表 WiFi 超时（60s）elapsedMs=${OtaWifiTiming.elapsedMs()}")
            finish(OtaException("连接仪表 WiFi 超时，请重试"))
        }
    }
    handler.postDelayed(timeout, 60_000)

    // If requestNetwork throws, the stored callback is released and the wait fails immediately.
    try {
        Logs.d("OTA固件升级：requestNetwork 开始 elapsedMs=${OtaWifiTiming.elapsedMs()}")
        connectivityManager.requestNetwork(request, callback)
    } catch (e: Exception) {
        Logs.d("OTA固件升级：requestNetwork 异常: ${e.message} elapsedMs=${OtaWifiTiming.elapsedMs()}")
        releaseSpecifierCallback()
        finish(OtaException("发起 WiFi 连接请求失败: ${e.message}"))
    }

    cont.invokeOnCancellation {
        handler.removeCallbacks(timeout)
        releaseSpecifierCallback()
    }
}
