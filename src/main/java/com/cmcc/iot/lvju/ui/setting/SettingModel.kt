/*
 * A view model for the settings screen that sends named requests through BaseViewModel's launch
 * and request helpers and publishes the results as LiveData. Sign-out and push-id registration
 * post true when the request returns non-null. Alarm-switch queries post the parsed bean only when
 * one comes back. Updating the switches sends the edited list and then re-queries, so alarmList
 * reflects the latest server response.
 */
package com.cmcc.iot.lvju.ui.setting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cmcc.iot.lvju.base.BaseViewModel
import com.cmcc.iot.lvju.bean.QueryAlarmSwitchByTypeBean
import com.cmcc.iot.lvju.bean.SwitchBean
import com.cmcc.iot.lvju.util.toJson

class SettingModel : BaseViewModel() {

    private val _exit = MutableLiveData<Boolean>()
    val exit = _exit
    fun exit() {
        launch("signoutApp") {
            _exit.value = request<Any>(
                "signoutApp",
                "{}"
            ) != null
        }
    }

    private val _alarmList = MutableLiveData<QueryAlarmSwitchByTypeBean>()
    val alarmList: LiveData<QueryAlarmSwitchByTypeBean> = _alarmList
    fun queryAlarmList(deviceId: String?) {
        launch("queryAlarmSwitchByMsgType") {
            // msgType goes as the string "1" here, while updateAlarmConfig sends the number 1.
            val request = toJson(
                mapOf(
                    "deviceId" to deviceId,
                    "msgType" to "1"
                )
            )
            // A null response posts nothing, so observers keep the previous switch list.
            request<QueryAlarmSwitchByTypeBean>(
                "queryAlarmSwitchByMsgType",
                request
            )?.apply { _alarmList.value = this }
        }
    }


    fun updateAlarmConfig(deviceId: String?, configs: MutableList<SwitchBean>) {
        launch("updateAlarmSwitchByMsgType") {
            val request = toJson(
                mapOf(
                    "deviceId" to deviceId,
                    "msgType" to 1,
                    "reqList" to configs
                )
            )
            request<Any>(
                "updateAlarmSwitchByMsgType",
                request
            )
            // Refresh the switch list whether or not the update succeeded
            queryAlarmList(deviceId = deviceId)
        }
    }

    private val _pushSwitch = MutableLiveData<Boolean>()
    val pushSwitch: LiveData<Boolean> = _pushSwitch
    fun registerPushId(id: String) {
        launch("registerPushId") {
            val request = toJson(
                mapOf(
                    "pushId" to id
                )
            )
            // A null response posts false, so observers see a failed registration rather than no
            // update.
            _pushSwitch.value = request<Any>(
                "registerPushId",
                request
            ) != null
        }
    }
}
