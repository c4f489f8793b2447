/*
 * Sends two Bluetooth device requests through the base view model's launch and request helpers and
 * publishes their outcomes as LiveData. Each method turns its arguments into a JSON body with
 * toJson. Validation posts the parsed response or null, while binding posts only whether any data
 * came back.
 */
package com.cmcc.iot.lvju.ui.ble

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cmcc.iot.lvju.base.BaseViewModel
import com.cmcc.iot.lvju.entity.User
import com.cmcc.iot.lvju.entity.ValidateDeviceBluetooth
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.toJson
import com.google.gson.Gson

class BleModel : BaseViewModel() {

    /**
     * Holds the last validation result, which is null when the request yields nothing.
     */
    private val _validate = MutableLiveData<ValidateDeviceBluetooth?>()
    val validate: LiveData<ValidateDeviceBluetooth?> = _validate

    fun validateDeviceBluetooth(address: String, protocol: String, factory: String) {
        launch("validateDeviceBluetoothLj") {
            val params = toJson(
                mapOf(
                    "bluetoothMac" to address,
                    "bluetoothProtocol" to protocol,
                    "manufacturerCode" to factory
                )
            )
            // 请求失败或 Token 异常时为 null
            _validate.value = request<ValidateDeviceBluetooth>("validateDeviceBluetoothLj", params)
        }
    }

    private val _bind = MutableLiveData<Boolean?>()
    val bind: LiveData<Boolean?> = _bind

    /**
     * Every argument is nullable and goes into the request body unchanged.
     */
    fun bind(vin: String?, deviceId: String?, name: String?, key: String?, mac: String?) {
        launch("validateDeviceBluetoothLj") {
            // The stored user may parse to null, in which case the owner name and mobile go into
            // the body as null.
            val user = Gson().fromJson(getGlobal("user", "", "user").toString(), User::class.java)
            val params = toJson(
                mapOf(
                    "vin" to vin,
                    "deviceId" to deviceId,
                    "vehicleOwnerName" to user?.nickName,
                    "userMobile" to user?.mobile,
                    "bluetoothName" to name,
                    "bluetoothKey" to key,
                    "bluetoothMac" to mac
                )
            )
            // 仅当返回了业务数据时视为绑定成功
            _bind.value = request<Any>("bindVehicleLj", params) != null
        }
    }
}
