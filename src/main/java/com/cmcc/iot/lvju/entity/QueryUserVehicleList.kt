/*
 * Wraps a nullable read-only vehicle list, settable only through reflection.
 */
package com.cmcc.iot.lvju.entity

class QueryUserVehicleList {
    val dataList: List<VehicleInfo>? = null
}
