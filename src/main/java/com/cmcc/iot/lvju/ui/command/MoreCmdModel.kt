/*
 * A ViewModel that sends vehicle control and setting commands, and fetches a device's status. Each
 * command method builds a map of parameters and serialises it with toJson. It passes that JSON to
 * request inside launch, using the same operation name for both. All commands report into one
 * shared Boolean LiveData, so an observer sees only the latest outcome and not which command
 * produced it. The status query instead publishes a VehicleDeviceStatus object on its own
 * LiveData.
 */
package com.cmcc.iot.lvju.ui.command

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cmcc.iot.lvju.base.BaseViewModel
import com.cmcc.iot.lvju.entity.VehicleDeviceStatus
import com.cmcc.iot.lvju.util.toJson

class MoreCmdModel : BaseViewModel() {

    /**
     * Written by all nine command methods: true when request returned a non-null value, false when
     * it returned null.
     */
    private val _sendCmdResult = MutableLiveData<Boolean>()
    val sendCmdResult: MutableLiveData<Boolean>
        get() = _sendCmdResult

    /**
     * Filled only by getDeviceStatus; it never receives null from that method.
     */
    private val _deviceStatus = MutableLiveData<VehicleDeviceStatus>()
    val deviceStatus: LiveData<VehicleDeviceStatus> = _deviceStatus

    fun inductionCtrlVehicle(deviceId: String?, statue: Int) {

        launch("inductionCtrlVehicle") {
            val detail = request<Any>(
                "inductionCtrlVehicle",
                mapOf(
                    "deviceId" to deviceId,
                    "status" to statue,
                ).toJson()
            )
            // The response content is ignored, and only its presence counts; for example, any
            // non-null object becomes true and null becomes false.
            _sendCmdResult.value = detail?.run { true } ?: false
        }
    }

    fun nonSensoryCtrlVehicle(deviceId: String?, statue: Int) {
        launch("nonSensoryCtrlVehicle") {
            val detail = request<Any>(
                "nonSensoryCtrlVehicle",
                mapOf(
                    "deviceId" to deviceId,
                    "status" to statue
                ).toJson()
            )
            _sendCmdResult.value = detail?.run { true } ?: false
        }
    }

    fun nfcCardCtrl(deviceId: String?, statue: Int) {
        // The operation name here is "nfcCtrlVehicle", which differs from the method's own name.
        launch("nfcCtrlVehicle") {
            val detail = request<Any>(
                "nfcCtrlVehicle",
                mapOf(
                    "deviceId" to deviceId,
                    "status" to statue
                ).toJson()
            )
            _sendCmdResult.value = detail?.run { true } ?: false
        }
    }

    /**
     * pwdLength defaults to 6 and is sent as given, whatever pwd's real length is, so callers with
     * a password of another length must pass it explicitly.
     */
    fun pwdCtrlVehicle(deviceId: String?, statue: Int, pwd: String, pwdLength: Int = 6) {
        launch("pwdCtrlVehicle") {
            val detail = request<Any>(
                "pwdCtrlVehicle",
                mapOf(
                    "deviceId" to deviceId,
                    "status" to statue,
                    "idkStartupPwd" to pwd,
                    "pwdLength" to pwdLength
                ).toJson()
            )
            _sendCmdResult.value = detail?.run { true } ?: false
        }
    }

    fun sendBleDistance(deviceId: String, echoValue: String) {
        // echoValue must be decimal integer text, because toInt throws NumberFormatException
        // otherwise; for example, "3" is sent as type 3.
        launch("bluetoothDistanceSetting") {
            val detail = request<Any>(
                "bluetoothDistanceSetting",
                mapOf(
                    "deviceId" to deviceId,
                    "type" to echoValue.toInt(),
                ).toJson()
            )
            _sendCmdResult.value = detail?.run { true } ?: false
        }
    }

    /**
     * sound is sent as text, while status is parsed with toInt, so "1" is sent as 1.
     */
    fun sendBleSoundSetting(sound: String, deviceId: String, type: Int, status: String) {
        launch("soundSetting") {
            val detail = request<Any>(
                "soundSetting",
                mapOf(
                    "deviceId" to deviceId,
                    "type" to type,
                    "sound" to sound,
                    "status" to status.toInt()
                ).toJson()
            )
            _sendCmdResult.value = detail?.run { true } ?: false
        }
    }

    /**
     * echoValue is parsed into the "status" field here, whereas the other setters put it into
     * "type".
     */
    fun sendBleVoiceSetting(deviceId: String, type: Int, echoValue: String) {
        launch("voiceSetting") {
            val detail = request<Any>(
                "voiceSetting",
                mapOf(
                    "deviceId" to deviceId,
                    "type" to type,
                    "status" to echoValue.toInt(),
                ).toJson()
            )
            _sendCmdResult.value = detail?.run { true } ?: false
        }
    }

    fun triggerSensitivitySetting(deviceId: String, echoValue: String) {
        launch("triggerSensitivitySetting") {
            val detail = request<Any>(
                "triggerSensitivitySetting",
                mapOf("deviceId" to deviceId, "type" to echoValue.toInt()).toJson()
            )
            _sendCmdResult.value = detail?.run { true } ?: false
        }
    }

    fun armModeSetting(deviceId: String, echoValue: String) {
        launch("armModeSetting") {
            val detail = request<Any>(
                "armModeSetting",
                mapOf(
                    "deviceId" to deviceId,
                    "type" to echoValue.toInt(),
                ).toJson()
            )
            _sendCmdResult.value = detail?.run { true } ?: false
        }
    }

    fun getDeviceStatus(deviceId: String) {
        // The caller's deviceId is sent under the key "vehicleId".
        launch("queryUserVehicleStatus", false) {
            val detail = request<VehicleDeviceStatus>(
                "queryUserVehicleStatus",
                mapOf(
                    "vehicleId" to deviceId,
                ).toJson()
            )
            // A null response is replaced by a default-constructed VehicleDeviceStatus rather than
            // left unset.
            _deviceStatus.value = detail?.run { detail } ?: VehicleDeviceStatus()
        }
    }
}
