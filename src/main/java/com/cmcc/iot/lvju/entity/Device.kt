/*
 * Mutable data class for one bound device, holding its position, model, battery levels, online
 * state and control settings, all nullable, with one method that turns the battery levels into a
 * percent string.
 */
package com.cmcc.iot.lvju.entity

import java.util.Locale

/**
 * createTime: 创建时间
 * deviceId: 绑定的设备id
 * name: 设备名称
 * typeName: 设备型号
 * lat: 纬度
 * lng: 经度
 * direction: 方向
 */
data class Device(
        var deviceId: String? = null,
        var lat: Double? = null,
        var lng: Double? = null,
        var name: String? = null,
        var typeName: String? = null,
        var direction: Int? = null,
        var power: Int? = null,
        var batteryPowerLevel: Int? = null,
        var batteryPowerTotalLevel: Int? = null,
        var onlineStatus: Int? = null,

        var inductionControl: Int? = null,
        var noInductionControl: Int? = null,
        var nfcCardNo: Int? = null,
        var pwdControl: Int? = null,
        var IDKPwd: String? = null,
        var createTime: String? = null
) {
    /**
     * Divides level by total in float, multiplies by 100 and rounds to Int, so 7 of 10 gives "70";
     * a null level counts as 1 and a null total as 10, so both null gives "10".
     */
    fun getBatteryPercent(): String {
        return String.format(Locale.getDefault(), "%d", Math.round((batteryPowerLevel
                ?: 1) * 1f / (batteryPowerTotalLevel
                ?: 10) * 100f))
    }
}
