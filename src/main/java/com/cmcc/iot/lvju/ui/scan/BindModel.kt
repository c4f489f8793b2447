/*
 * Scans and binds a vehicle: a VIN lookup and an IMEI check each publish a ValidateImei to one
 * LiveData, and bindVehicleXgb sends its vin and deviceId with owner name and mobile, publishing
 * success as a Boolean. Each method runs requestBean on Dispatchers.IO inside the base launch,
 * then branches the same way. Result 10 or 2 with a non-empty App.TOKEN starts handleTokenExpired.
 * Otherwise the detail is turned into a typed object and written back into the response, and any
 * nonzero result starts handleError and discards that object.
 */
package com.cmcc.iot.lvju.ui.scan

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.base.BaseViewModel
import com.cmcc.iot.lvju.entity.ValidateImei
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.util.parseJson
import com.cmcc.iot.lvju.util.toJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BindModel : BaseViewModel() {

    private val _validateImei = MutableLiveData<ValidateImei?>()
    val validateImei: LiveData<ValidateImei?> = _validateImei

    /**
     * True only when the bind call returned result 0 and a non-null detail that parsed.
     */
    private val _bindVehicleCode = MutableLiveData<Boolean>()
    val bindVehicleCode : LiveData<Boolean> = _bindVehicleCode

    fun queryUserVehicleInfoAppLj(v: String) {
        launch("queryUserVehicleInfoAppLj") {
            //设备数据
            val jsonStr = mapOf("vin" to v).toJson()
            val baseBean = withContext(Dispatchers.IO) {
                requestBean("queryUserVehicleInfoAppLj", this@BindModel, jsonStr)
            }
            var detailBean: VehicleInfo? = null
            // The token branch needs both checks: result 2 with an empty App.TOKEN falls to the
            // else branch, where the nonzero result reaches handleError and null is published.
            if ((baseBean.result == 10 || baseBean.result == 2) && !App.TOKEN.isNullOrEmpty()) {
                    // Started as a separate coroutine, so this block goes on and publishes null
                    // without waiting for token handling.
                    viewModelScope.launch {
                        handleTokenExpired()
                    }
            } else {
                // The detail is serialized and parsed again to get a VehicleInfo, and is stored
                // back so baseBean carries the typed object when handed to handleError.
                val detailJson = baseBean.detail?.toJson()
                detailBean = detailJson?.parseJson(VehicleInfo::class.java)
                baseBean.detail = detailBean
                if (baseBean.result != 0) {
                    detailBean = null
                    viewModelScope.launch {
                        handleError(baseBean)
                    }
                }
            }
            // A failure or a missing detail publishes null, so the screen can take the next code.
            // This shares _validateImei with bindDeviceValidateImeiXgb, so observers cannot tell
            // which call produced the value.
            _validateImei.value = detailBean?.let {
                // Copies only the fields binding needs; imei is null when the vehicle has no tbox.
                val validateImei = ValidateImei()
                validateImei.deviceId = it.deviceId
                validateImei.imei = it.tbox?.imei
                validateImei.vin = it.vin
                validateImei
            }
        }
    }

    /**
     *  验证设备imei
     */
    fun bindDeviceValidateImeiXgb(imei: String) {
        launch("validateDeviceAndImeiLj") {
            //设备数据
            val jsonStr = mapOf("imei" to imei).toJson()

            // Stays null on token expiry, on a nonzero result or on a missing detail, and null is
            // published in those cases.
            var validate: ValidateImei? = null

            val baseBean = withContext(Dispatchers.IO) {
                requestBean("validateDeviceAndImeiLj", this@BindModel, jsonStr)
            }

            if ((baseBean.result == 10 || baseBean.result == 2) && !App.TOKEN.isNullOrEmpty()) {
                viewModelScope.launch {
                    handleTokenExpired()
                }
            } else {
                val detailJson = baseBean.detail?.toJson()
                validate = detailJson?.parseJson(ValidateImei::class.java)
                // The parsed detail stays in baseBean even though validate is cleared below.
                baseBean.detail = validate
                if (baseBean.result != 0) {
                    viewModelScope.launch {
                        handleError(baseBean)
                    }
                    validate = null
                }
            }

            _validateImei.value = validate
        }
    }

    fun bindVehicleXgb(
        validateImei: ValidateImei?,
        name: String,
        mobile: String,
    ) {
        launch("bindVehicleLj") {
            // A null validateImei sends null vin and deviceId instead of skipping the request.
            val jsonStr = mapOf(
                "vin" to validateImei?.vin,
                "vehicleOwnerName" to name,
                "userMobile" to mobile,
                "deviceId" to validateImei?.deviceId
            ).toJson()
            val baseBean = withContext(Dispatchers.IO) {
                requestBean("bindVehicleLj", this@BindModel, jsonStr)
            }
            var model : Any? = null
            if ((baseBean.result == 10 || baseBean.result == 2) && !App.TOKEN.isNullOrEmpty()) {
                    viewModelScope.launch {
                        handleTokenExpired()
                    }
            } else {
                val detailJson = baseBean.detail?.toJson()
                // Parsing to Any accepts any detail shape, so success depends only on a non-null
                // detail with result 0; result 0 with no detail still publishes false.
                model = detailJson?.parseJson(Any::class.java)
                baseBean.detail = model
                if (baseBean.result != 0) {
                    model = null
                    viewModelScope.launch {
                        handleError(baseBean)
                    }
                }
            }
            _bindVehicleCode.value = model != null
        }
    }
}
