package com.cmcc.iot.lvju.util

/**
 * The result code of a controller-parameter reply (BLE func 17): 0 is success, as the BLE layer
 * reports it; 5 is what the screens pass for a reply that never came. Other codes are shown with
 * their number, since the controller's own table is not in the source.
 */
object ControllerErrorCode {
    fun resolve(errorCode: Int): Pair<Boolean, String> =
        if (errorCode == 0) true to "设置成功" else false to "设置失败，" + failReason(errorCode)

    fun failReason(errorCode: Int): String = when (errorCode) {
        0 -> ""
        5 -> "设置超时"
        else -> "错误码$errorCode"
    }
}
