/*
 * A ViewModel for after-sale repair orders that creates, lists, fetches and updates them. Each
 * public method runs one API call from retrofit_Sale on the IO dispatcher, turning any thrown
 * exception into a bean with code -100. It then sends codes below 1 to the base class's failure or
 * error hooks, or to session expiry, and publishes the result to one LiveData for the screen to
 * observe. The methods share no state other than these LiveData fields.
 */
package com.cmcc.iot.lvju.ui.aftersale.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cmcc.iot.lvju.base.LJBaseViewModel
import com.cmcc.iot.lvju.base.SessionEvents
import com.cmcc.iot.lvju.bean.FaultDetail
import com.cmcc.iot.lvju.bean.FaultReq
import com.cmcc.iot.lvju.bean.FaultRes
import com.cmcc.iot.lvju.bean.LJBaseBean
import com.cmcc.iot.lvju.bean.ServiceRecord
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.net.API
import com.cmcc.iot.lvju.util.toJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class FaultModel : LJBaseViewModel() {

    /**
     * Built once on first use and reused for every JSON request body this model sends.
     */
    val mediaType: MediaType by lazy {
        "application/json".toMediaType()
    }

    /**
     * Holds the whole bean rather than only its data, so observers of faultRes can read the code
     * and message too.
     */
    private val _faultRes = MutableLiveData<LJBaseBean<FaultRes>>()
    val faultRes: LiveData<LJBaseBean<FaultRes>> = _faultRes

    private val _serviceRecord = MutableLiveData<List<ServiceRecord>>()
    val serviceRecord: LiveData<List<ServiceRecord>> = _serviceRecord

    private val _msg = MutableLiveData<String>()
    val msg: LiveData<String> = _msg

    private val _faultDetail = MutableLiveData<FaultDetail>()
    val faultDetail: LiveData<FaultDetail> = _faultDetail


    /**
     * @description 创建报修单
     */
    fun addFault(fault: FaultReq) {
        launch("api/checkStore/cityList") {
            val data = withContext(Dispatchers.IO) {
                try {
                    val api = retrofit_Sale.create(API::class.java)
                    // The FaultReq is serialized to JSON text and sent as the raw request body.
                    val body = toJson(fault).toRequestBody(mediaType)
                    api.addFault(body)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logs.e("网络请求失败，${e.message}")
                    // The fallback bean uses code -100 and the exception text, or a fixed message
                    // when that is null. The rest of the coroutine then follows one path whether
                    // or not the request threw.
                    LJBaseBean<FaultRes>(-100, e.message ?: "服务器异常，请稍后在试。。。", null)
                }
            }
            // Codes of 1 and above count as success. For example, 0 reaches onRequestError, -5
            // triggers a session-expired notice and -100 reaches onRequestFailed.
            if (data.code < 1) {
                //-100 请求失败
                if (data.code == -100) {
                    viewModelScope.launch {
                        onRequestFailed()
                    }
                } else if (data.code == -5) {
                    ////强制重新登陆
                    SessionEvents.notifyExpired()
                } else {
                    viewModelScope.launch {
                        onRequestError(data)
                    }
                }

            }
            // Assigned even after a failure, so observers must check the code before using data.
            // LiveData.setValue must be called on the main thread.
            _faultRes.value = data
        }
    }


    /**
     * @description 根据服务单号查询所有相关服务工单
     */
    fun getAllFault(flow_node: String, repair_no: String) {
        // Calls getAllFault with the flow node and the repair number given by the caller.
        launch("api/appointment/from") {
            val data = withContext(Dispatchers.IO) {
                try {
                    val api = retrofit_Sale.create(API::class.java)
                    api.getAllFault(flow_node, repair_no)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logs.e("网络请求失败，${e.message}")
                    LJBaseBean(-100, e.message ?: "服务器异常，请稍后在试。。。", null)
                }
            }
            if (data.code < 1) {
                //-100 请求失败
                if (data.code == -100) {
                    viewModelScope.launch {
                        onRequestFailed()
                    }
                } else if (data.code == -5) {
                    ////强制重新登陆
                    SessionEvents.notifyExpired()
                } else {
                    viewModelScope.launch {
                        onRequestError(data)
                    }
                }

            }
            // After an exception the fallback bean carries null data, so observers receive a null
            // list rather than an empty one.
            _serviceRecord.value = data.data
        }
    }

    /**
     * @description 根据服务单号查询服务详情
     */
    fun getFaultById(repair_no: String) {
        // Calls getFaultById with only the repair number to fetch a single record's details.
        launch("api/appointment/from") {
            val data = withContext(Dispatchers.IO) {
                try {
                    val api = retrofit_Sale.create(API::class.java)
                    api.getFaultById(repair_no)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logs.e("网络请求失败，${e.message}")
                    LJBaseBean(-100, e.message ?: "服务器异常，请稍后在试。。。", null)
                }
            }
            if (data.code < 1) {
                //-100 请求失败
                if (data.code == -100) {
                    viewModelScope.launch {
                        onRequestFailed()
                    }
                } else if (data.code == -5) {
                    ////强制重新登陆
                    SessionEvents.notifyExpired()
                } else {
                    viewModelScope.launch {
                        onRequestError(data)
                    }
                }

            }
            // As with the list, this is null when the call threw, so the UI must handle a missing
            // detail.
            _faultDetail.value = data.data
        }
    }

    /**
     * @description 修改报修单状态及原因
     * @param msg 取消或修改单的原因
     */
    fun updateFault(repair_no: String, status: Int, msg: String) {
        // The reason text goes to the server together with the new status code for this repair
        // number.
        launch("api/appointment/from") {
            val data = withContext(Dispatchers.IO) {
                try {
                    val api = retrofit_Sale.create(API::class.java)
                    api.updateFault(repair_no, status, msg)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logs.e("网络请求失败，${e.message}")
                    LJBaseBean(-100, e.message ?: "服务器异常，请稍后在试。。。", null)
                }
            }
            if (data.code < 1) {
                //-100 请求失败
                if (data.code == -100) {
                    viewModelScope.launch {
                        onRequestFailed()
                    }
                } else if (data.code == -5) {
                    ////强制重新登陆
                    SessionEvents.notifyExpired()
                } else {
                    viewModelScope.launch {
                        onRequestError(data)
                    }
                }

            }
            // Publishes the response's data field rather than the reason argument, and it is null
            // when the request threw.
            _msg.value = data.data
        }
    }

}
