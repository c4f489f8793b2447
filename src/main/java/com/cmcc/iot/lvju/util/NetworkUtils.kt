/*
 * Reports the active network's transport as a display label, and obtains a cellular network for
 * callers that need to send traffic over mobile data. acquireCellularNetwork first reuses any
 * existing cellular network that has internet capability; the handle for that network releases
 * nothing. Otherwise it registers a network request and suspends until the system offers a
 * network, reports none, or the timeout passes. Releasing the returned handle unregisters the
 * request callback, so callers must release it when they are done.
 */
package com.cmcc.iot.lvju.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

object NetworkUtils {

    /**
     * 获取网络连接类型。
     */
    fun getNetworkType(context: Context): String {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A missing active network and missing capabilities both give the same no-connection
        // label.
        val network: Network = connectivityManager.activeNetwork ?: return "无网络连接"
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return "无网络连接"

        // The checks run in order, so a network that reports both Wi-Fi and cellular transports is
        // labelled Wi-Fi.
        return when {
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "Wi-Fi"
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "流量"
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "以太网"
            else -> "其他类型"
        }
    }

    /**
     * 申请蜂窝网络：已有可用的蜂窝网络时直接返回，否则发起网络请求。
     * 使用完毕后请执行 [CellularNetworkHandle.release]。
     *
     * @param timeoutMs 申请蜂窝网络的最长等待时间。超时返回 null。
     */
    suspend fun acquireCellularNetwork(context: Context, timeoutMs: Long = 8_000L): CellularNetworkHandle? {
        val cm = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val existing = findExistingCellular(cm)
        if (existing != null) {
            return CellularNetworkHandle(existing) {}
        }
        // withTimeoutOrNull cancels the pending request after timeoutMs and returns null. The
        // cancellation triggers the invokeOnCancellation handler below.
        return withTimeoutOrNull(timeoutMs) { requestCellularNetwork(cm, timeoutMs) }
    }

    private fun findExistingCellular(cm: ConnectivityManager): Network? {
        for (net in cm.allNetworks) {
            val caps = cm.getNetworkCapabilities(net) ?: continue
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
                caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            ) {
                return net
            }
        }
        return null
    }

    private suspend fun requestCellularNetwork(
        cm: ConnectivityManager,
        timeoutMs: Long
    ): CellularNetworkHandle? =
        suspendCancellableCoroutine { cont ->
            val request = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
            lateinit var callback: ConnectivityManager.NetworkCallback
            // Ensures that only the first of onAvailable, onUnavailable or the catch below resumes
            // the coroutine.
            var resumed = false
            /**
             * 只把结果交回 cont 一次；失败（null）时注销回调。
             */
            fun resumeOnce(handle: CellularNetworkHandle?) {
                if (resumed) return
                resumed = true
                if (handle == null) {
                    try {
                        cm.unregisterNetworkCallback(callback)
                    } catch (_: Exception) {
                    }
                }
                if (cont.isActive) {
                    cont.resume(handle)
                } else {
                    /** 协程已取消，但 network 已 acquire：要立刻释放以免句柄泄漏。 */
                    handle?.release()
                }
            }
            callback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    resumeOnce(
                        CellularNetworkHandle(network) {
                            try {
                                cm.unregisterNetworkCallback(this)
                            } catch (_: Exception) {
                            }
                        }
                    )
                }

                override fun onUnavailable() {
                    resumeOnce(null)
                }
            }
            // On cancellation the callback is unregistered, so the pending request does not stay
            // registered.
            cont.invokeOnCancellation {
                try {
                    cm.unregisterNetworkCallback(callback)
                } catch (_: Exception) {
                }
            }
            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    // On API 26 and above the system also enforces timeoutMs and calls
                    // onUnavailable when it expires.
                    cm.requestNetwork(request, callback, timeoutMs.toInt())
                } else {
                    cm.requestNetwork(request, callback)
                }
            } catch (e: Exception) {
                // If registration throws, the coroutine resumes with null and the callback is
                // unregistered.
                resumeOnce(null)
            }
        }

    class CellularNetworkHandle(val network: Network, private val releaseAction: () -> Unit) {
        fun release() {
            try {
                releaseAction()
            } catch (_: Exception) {
            }
        }
    }
}
