/*
 * Sends an OTA upgrade report to the server and publishes the response through msg. UpgradeReport
 * builds a JSON body on the IO dispatcher, borrows a cellular network handle and passes it to
 * createUpgradeReportApi. That method uses the default retrofit_ota instance or a copy whose
 * sockets and DNS are bound to that network. The handle is released after the call, failures
 * become a code -100 result, and codes below 1 pick a follow-up action before the result reaches
 * msg.
 */
package com.cmcc.iot.lvju.ui.command.ota

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.base.LJBaseViewModel
import com.cmcc.iot.lvju.base.SessionEvents
import com.cmcc.iot.lvju.bean.LJBaseBean
import com.cmcc.iot.lvju.bean.UpgradeReport
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.net.API
import com.cmcc.iot.lvju.util.NetworkUtils
import com.cmcc.iot.lvju.util.toJson

import java.net.InetAddress

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.Dns
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class UpgradeModel : LJBaseViewModel() {
    val mediaType: MediaType by lazy {
        "application/json".toMediaType()
    }

    /**
     * Receives every result that reaches the end of UpgradeReport, whether it is a success or a
     * failure code.
     */
    private val _msg: MutableLiveData<LJBaseBean<String>> = MutableLiveData()
    val msg: LiveData<LJBaseBean<String>> = _msg

    // 升级上报
    fun UpgradeReport(report: UpgradeReport) {
        // Reports without a model are dropped before any network work, so msg is not updated for
        // them.
        if (report.model.isNullOrBlank())
            return
        launch("api/ota/client/upgrade-report") {
            val result = withContext(Dispatchers.IO) {
                try {
                    val body = report.toJson().toRequestBody(mediaType)
                    // 申请蜂窝网络
                    val cellularHandle = NetworkUtils.acquireCellularNetwork(App.context)
                    // The finally releases the handle whether the call returns or throws, and the
                    // outer catch still converts any exception.
                    try {
                        createUpgradeReportApi(cellularHandle).upgradereport(body)
                    } finally {
                        // 使用结束，释放网络
                        cellularHandle?.release()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logs.e("网络请求失败，" + e.message)
                    // Any exception, including one from serialization or from acquiring the
                    // handle, becomes code -100 carrying its message or the fixed fallback text.
                    LJBaseBean<String>(-100, e.message ?: "服务器异常，请稍后在试。。。", null)
                }
            }
            // Only codes below 1 trigger a follow-up: -5 calls notifyExpired, 0 or -3 go to
            // request3, and 1 goes straight to msg.
            if (result.code < 1) {
                when (result.code) {
                    -100 -> {
                        viewModelScope.launch {
                            request2()
                        }
                    }
                    -5 -> {
                        SessionEvents.notifyExpired()
                    }

                    else -> {
                        viewModelScope.launch {
                            request3(result)
                        }
                    }
                }
            }
            _msg.value = result
        }
    }

    /**
     * 根据蜂窝网络创建接口实例
     *
     * @param cellularHandle CellularNetworkHandle?，可能为null
     * @return API 接口实例
     */
    fun createUpgradeReportApi(cellularHandle: NetworkUtils.CellularNetworkHandle?): API {
        if (cellularHandle == null) {
            // 回退使用默认真实网络
            Logs.d("OTA升级上报：申请蜂窝失败，回退默认网络")
            return retrofit_ota.create(API::class.java)
        } else {
            Logs.d("OTA升级上报：使用蜂窝网络")

            val network = cellularHandle.network
            // newBuilder keeps the shared client's settings and replaces only the socket factory
            // and DNS, so both connections and name lookups go through the cellular network.
            val cellularClient = okhttp.newBuilder()
                .socketFactory(network.socketFactory)
                .dns(object : Dns {
                    override fun lookup(hostname: String): List<InetAddress> {
                        return try {
                            val addresses = network.getAllByName(hostname)
                            val list = addresses.toList()
                            list
                        } catch (e: java.net.UnknownHostException) {
                            // OkHttp's Dns contract signals lookup failure with
                            // UnknownHostException, so that exception passes through and other
                            // errors are wrapped into it.
                            throw e
                        } catch (e: Exception) {
                            throw java.net.UnknownHostException(e.message ?: hostname)
                        }
                    }
                })
                .build()
            // A new Retrofit is built on every call, which leaves the shared retrofit_ota instance
            // on its default client.
            return retrofit_ota.newBuilder().client(cellularClient).build().create(API::class.java)
        }
    }
}
