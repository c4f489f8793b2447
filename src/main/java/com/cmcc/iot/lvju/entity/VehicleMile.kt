package com.cmcc.iot.lvju.entity

/**
 * 车辆里程数据
 */
data class VehicleMile(
        var totalMile: String? = null,
        var currentMile: String? = null,
        var rank: String? = null,
        var currentMonthMile: String? = null,
        var updateTime: String? = null
)
