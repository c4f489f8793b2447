/*
 * Receives callbacks from the JPush SDK through its JPushMessageReceiver base class and passes a
 * few of them on. A new registration ID goes to the companion's processRegisterId. An opened
 * notification goes to pushMessageClick, and command results are logged as JSON under TAG. The
 * tag, alias, mobile-number and notification-settings result callbacks call the superclass so its
 * default handling still runs.
 */
package com.cmcc.iot.lvju.receiver

import android.content.Context
import android.content.Intent
import android.util.Log
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.cmcc.iot.lvju.util.toJson

class PushMessageReceiver : JPushMessageReceiver() {
    override fun onConnected(context: Context?, isConnected: Boolean) {
    }

    override fun onRegister(context: Context?, registrationId: String?) {
        // processRegisterId sits in the companion object, so it can also be called without a
        // receiver instance; both arguments are passed on unchanged and may be null.
        processRegisterId(context, registrationId)
    }

    fun pushMessageClick(context: Context?, message: NotificationMessage?) {
    }

    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
        // The context and message are passed through as nullable, so pushMessageClick has to
        // accept a null for either one.
        pushMessageClick(context, message)
    }

    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
    }

    override fun onMultiActionClicked(context: Context?, intent: Intent?) {

    }

    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {
    }

    override fun onNotifyMessageDismiss(context: Context?, message: NotificationMessage?) {

    }

    override fun onCommandResult(context: Context?, cmdMessage: CmdMessage?) {
        // Because of the safe call, a null cmdMessage is logged as the text "null" and does not
        // throw.
        Log.d(TAG, "onCommandResult: ${cmdMessage?.toJson()}")
    }

    override fun onTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onTagOperatorResult(context, jPushMessage)
    }

    override fun onCheckTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onCheckTagOperatorResult(context, jPushMessage)
    }

    override fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onAliasOperatorResult(context, jPushMessage)
    }

    override fun onMobileNumberOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onMobileNumberOperatorResult(context, jPushMessage)
    }

    override fun onNotificationSettingsCheck(context: Context?, isOn: Boolean, source: Int) {
        super.onNotificationSettingsCheck(context, isOn, source)
    }

    companion object {
        const val TAG = "PushMessageReceiver"

        fun processRegisterId(context: Context?, registerId: String?) {
        }
    }
}
