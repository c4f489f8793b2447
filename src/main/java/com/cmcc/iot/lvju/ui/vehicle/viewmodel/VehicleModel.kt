/*
 * Drives the vehicle screens by calling the vehicle backend and publishing each result through a
 * read-only LiveData backed by a private mutable one. Every method starts a coroutine through the
 * base class's launch, does its network call on Dispatchers.IO, then writes results back on the
 * launching context. Failures go to requestFailed, and result codes 10 or 2 call tokenInvalid, but
 * only while App.TOKEN is non-empty. queryUserVehicleList also keeps the globally stored
 * "current_vehicle" in step with the fetched list, and marks each vehicle's allowGrant from a
 * second, per-model function lookup.
 */
package com.cmcc.iot.lvju.ui.vehicle.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.base.BaseViewModel
import com.cmcc.iot.lvju.bean.BaseBean
import com.cmcc.iot.lvju.bean.GetFunctionBean
import com.cmcc.iot.lvju.entity.QueryUserVehicleList
import com.cmcc.iot.lvju.entity.ShareVehicleList
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.net.API
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.parseJson
import com.cmcc.iot.lvju.util.storeGlobal
import com.cmcc.iot.lvju.util.toJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.RequestBody.Companion.toRequestBody

class VehicleModel : BaseViewModel() {
    /**
     * Each private MutableLiveData below is only written inside this class; observers get the
     * paired LiveData view and cannot post values themselves.
     */
    private val _userVehicleList = MutableLiveData<QueryUserVehicleList>()
    val userVehicleList: LiveData<QueryUserVehicleList> = _userVehicleList

    private val _unbindVehicleCode = MutableLiveData<Boolean>()
    val unbindVehicleCode: LiveData<Boolean> = _unbindVehicleCode

    private val _userVehicleInfo = MutableLiveData<VehicleInfo>()
    val userVehicleInfo: LiveData<VehicleInfo> = _userVehicleInfo

    private val _shareVehicle = MutableLiveData<Boolean>()
    val shareVehicle: LiveData<Boolean> = _shareVehicle

    private val _shareVehicleList = MutableLiveData<ShareVehicleList>()
    val shareVehicleList: LiveData<ShareVehicleList> = _shareVehicleList

    private val _cancelShareVehicle = MutableLiveData<Boolean>()
    val cancelShareVehicle: LiveData<Boolean> = _cancelShareVehicle

    /************************************************************** api/vehicle/list begin *********************************************************************/
    fun queryUserVehicleList(){
        launch("api/vehicle/list") {
            // A thrown exception becomes a BaseBean with result 1 and a null detail, so the code
            // below always gets a non-null response and treats it like a server failure.
            val res = withContext(Dispatchers.IO){
                try {
                    retrofit.create(API::class.java).queryUserVehicleListLj()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logs.e("网络请求失败，${e.message}")
                    BaseBean<QueryUserVehicleList>("restful request", 1, e.message ?: "网络出现了问题~", null)
                }
            }
            // For result 10 or 2 this list method calls both requestFailed and tokenInvalid,
            // unlike the edit and unbind methods, which return before requestFailed.
            if(res.result != 0){
                viewModelScope.launch { requestFailed(res) }
            }

            if(res.result == 10 || res.result == 2){
                App.TOKEN?.let {
                    if(it.isNotEmpty()) viewModelScope.launch { tokenInvalid() }
                }
            }

            when {
                // The comparison with true also covers a null detail or list, which falls into the
                // else branch. A failed request therefore clears the stored current vehicle too.
                res?.detail?.dataList?.isNotEmpty() == true -> {
                    // The stored value is a JSON string of one VehicleInfo; an empty or unparsable
                    // value gives a null curVehicle, so no id matches and the first vehicle is
                    // chosen.
                    var current_vehicle = getGlobal("current_vehicle", "").toString()
                    var curVehicle = current_vehicle.parseJson<VehicleInfo>()
                    val vehicle = res?.detail?.dataList?.find { it.id == curVehicle?.id }
                    // 当前车辆不在列表中时，改为列表中的第一辆
                    if(null == vehicle){
                        storeGlobal("current_vehicle", res?.detail?.dataList?.get(0)?.toJson() ?: "")
                    }
                }
                else -> {
                    storeGlobal("current_vehicle", "")
                }
            }

            // The lookups run one after another, suspending for each vehicle, so a list of n
            // vehicles makes n sequential getFunctions calls before the list is published.
            res.detail?.dataList?.forEach {
                // The call is keyed by the vehicle's vmModelId as a string; a null model id is
                // passed as null.
                val functionBean = withContext(Dispatchers.IO){
                    try {
                        retrofit.create(API::class.java).getFunctions(it.vmModelId?.toString())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logs.e("网络请求失败，${e.message}")
                        BaseBean<GetFunctionBean>("restful request", 1, e.message ?: "网络出现了问题~", null)
                    }
                }

                if(functionBean.result != 0){
                    viewModelScope.launch { requestFailed(functionBean) }
                }

                if(functionBean.result == 10 || functionBean.result == 2){
                    App.TOKEN?.let {
                        if(it.isNotEmpty()) viewModelScope.launch { tokenInvalid() }
                    }
                }

                // allowGrant is written for every vehicle. It is true only when a control item
                // keyed "shareVehicle" exists and its checked flag is true, so a failed lookup or
                // a missing item sets it to false.
                val function = functionBean.detail?.controlItems?.find { it.key == "shareVehicle" }
                (function?.checked == true).apply {
                    it.allowGrant = this
                }
            }

            // This assignment comes after every per-vehicle lookup, so observers receive the list
            // with allowGrant already filled in. A null detail publishes an empty
            // QueryUserVehicleList.
            _userVehicleList.value = res?.detail ?: QueryUserVehicleList()
        }
    }

    /**
     * 修改车辆信息
     */
    fun editVehicleXgb(id: Int?, key: String, value: Any?){
        launch("editVehicleLj") {
            // Only the id and the single changed field go into the request body, so a call changes
            // one property at a time.
            val info = mapOf("id" to id, key to value).toJson()
            val responseData = withContext(Dispatchers.IO) { requestBean("editVehicleLj", this@VehicleModel, info) }
            // On result 10 or 2 with a non-empty token, return@launch leaves the outer coroutine
            // early, so requestFailed is not called for that response.
            if(responseData.result == 10 || responseData.result == 2){
                App.TOKEN?.let {
                    if(it.isNotEmpty()){
                        viewModelScope.launch { tokenInvalid() }
                        return@launch
                    }
                }
            }

            // The detail is serialized and parsed again as Any, which turns whatever requestBean
            // returned into a generic parsed structure before it is stored back on the response.
            val detail: Any? = responseData.detail?.toJson()?.parseJson<Any>()
            responseData.detail = detail
            if (responseData.result != 0) {
                viewModelScope.launch { requestFailed(responseData) }
            }
        }
    }

    /**
     * 修改车辆品牌和车型
     */
    fun editVehicleXgbForBrand(id: Int?, brandId: Int?, modelId: Int?){
        launch("editVehicleLj") {
            // Brand and model go in the same request, so both change together; null ids are still
            // put into the map.
            val info = mapOf("id" to id, "vmBrandId" to brandId, "vmModelId" to modelId).toJson()
            val responseData = withContext(Dispatchers.IO) { requestBean("editVehicleLj", this@VehicleModel, info) }
            if(responseData.result == 10 || responseData.result == 2){
                App.TOKEN?.let {
                    if(it.isNotEmpty()){
                        viewModelScope.launch { tokenInvalid() }
                        return@launch
                    }
                }
            }

            val detail: Any? = responseData.detail?.toJson()?.parseJson<Any>()
            responseData.detail = detail
            if (responseData.result != 0) {
                viewModelScope.launch { requestFailed(responseData) }
            }
        }
    }

    fun unBindVehicleLj(info: VehicleInfo?) {
        launch("unBindVehicleLj") {
            val json = mapOf("id" to info?.id).toJson()
            val responseData = withContext(Dispatchers.IO) { requestBean("unBindVehicleLj", this@VehicleModel, json) }
            if(responseData.result == 10 || responseData.result == 2){
                App.TOKEN?.let {
                    if(it.isNotEmpty()){
                        viewModelScope.launch { tokenInvalid() }
                        // On result 10 or 2, observers are told the unbind did not succeed before
                        // the coroutine returns.
                        _unbindVehicleCode.value = false
                        return@launch
                    }
                }
            }
            val detail: Any? = responseData.detail?.toJson()?.parseJson<Any>()
            responseData.detail = detail
            when (responseData.result) {
                0 -> {
                    // A result of 0 alone is not enough: the unbind counts as successful only when
                    // the server also sent a non-null detail.
                    _unbindVehicleCode.value = detail != null
                }
                else -> {
                    viewModelScope.launch { requestFailed(responseData) }
                    _unbindVehicleCode.value = false
                }
            }
        }
    }

    fun queryUserVehicleInfoAppLj(info: VehicleInfo?) {
        launch("queryUserVehicleInfoAppLj") {
            // The lookup is keyed by VIN, not id; a null info sends a null vin.
            val json = mapOf("vin" to info?.vin).toJson()
            val responseData = withContext(Dispatchers.IO) { requestBean("queryUserVehicleInfoAppLj", this@VehicleModel, json) }
            if(responseData.result == 10 || responseData.result == 2){
                App.TOKEN?.let {
                    if(it.isNotEmpty()){
                        viewModelScope.launch { tokenInvalid() }
                        return@launch
                    }
                }
            }
            // Parsing the detail into VehicleInfo here lets the success branch publish a typed
            // object. A null or unparsable detail leaves the previous value in place.
            val detail: VehicleInfo? = responseData.detail?.toJson()?.parseJson<VehicleInfo>()
            responseData.detail = detail
            when (responseData.result) {
                0 -> {
                    detail?.let { _userVehicleInfo.value = it }
                }
                else -> {
                    viewModelScope.launch { requestFailed(responseData) }
                }
            }
        }
    }

    fun shareVehicle(v: VehicleInfo, acceptMobile: String){
        launch("api/vehicle/share/add") {
            val res = withContext(Dispatchers.IO){
                try {
                    // The body is a JSON object with the VIN and the recipient's mobile number,
                    // encoded with the base class's mediaType.
                    retrofit.create(API::class.java)
                        .shareVehicle(
                            mapOf("vin" to v.vin, "acceptMobile" to acceptMobile)
                                .toJson()
                                .toRequestBody(mediaType)
                        )
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logs.e("网络请求失败，${e.message}")
                    BaseBean<Any>("restful request", 1, e.message ?: "网络出现了问题~", null)
                }
            }
            if(res.result != 0){
                viewModelScope.launch { requestFailed(res) }
            }

            if(res.result == 10 || res.result == 2){
                App.TOKEN?.let {
                    if(it.isNotEmpty()) viewModelScope.launch { tokenInvalid() }
                }
            }

            // Observers receive true only for result 0. A thrown exception maps to result 1, so it
            // is published as false.
            _shareVehicle.value = res.result == 0
        }
    }

    /************************************************************** api/vehicle/list end *********************************************************************/

    /************************************************************** api/vehicle/share/list begin ***************************************************************/
    fun queryShareVehicleList(){
        launch("api/vehicle/share/list") {
            val res = withContext(Dispatchers.IO){
                try {
                    retrofit.create(API::class.java).queryShareVehicleList()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logs.e("网络请求失败，${e.message}")
                    BaseBean<ShareVehicleList>("restful request", 1, e.message ?: "网络出现了问题~", null)
                }
            }
            if(res.result != 0){
                viewModelScope.launch { requestFailed(res) }
            }

            if(res.result == 10 || res.result == 2){
                App.TOKEN?.let {
                    if(it.isNotEmpty()) viewModelScope.launch { tokenInvalid() }
                }
            }

            // A failure, including a thrown exception, still publishes a value: an empty
            // ShareVehicleList, never null.
            _shareVehicleList.value = res?.detail ?: ShareVehicleList()
        }
    }

    fun cancelShareVehicle(id: Int?){
        // The id is passed straight to the API call; the tag string is only the label handed to
        // launch.
        launch("api/vehicle/share/del/{id}") {
            val res = withContext(Dispatchers.IO){
                try {
                    retrofit.create(API::class.java)
                        .cancelShareVehicle(id)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logs.e("网络请求失败，${e.message}")
                    BaseBean<Any>("restful request", 1, e.message ?: "网络出现了问题~", null)
                }
            }
            if(res.result != 0){
                viewModelScope.launch { requestFailed(res) }
            }

            if(res.result == 10 || res.result == 2){
                App.TOKEN?.let {
                    if(it.isNotEmpty()) viewModelScope.launch { tokenInvalid() }
                }
            }

            // True only for result 0. Token-invalid codes and thrown exceptions also publish false
            // here, after requestFailed has been started.
            _cancelShareVehicle.value = res.result == 0
        }
    }

    /************************************************************** api/vehicle/share/list end ***************************************************************/
}
