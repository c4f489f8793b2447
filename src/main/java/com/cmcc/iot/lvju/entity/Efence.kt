/*
 * Serializable fence record whose circle geometry is parsed from sharp on each read.
 */
package com.cmcc.iot.lvju.entity

import java.io.Serializable

data class Efence(
    var id: Int? = null,
    var address: String? = null,
    var name: String? = null,
    var efenceType: String? = null,
    var sharpType: String? = null,
    var sharp: String? = null,
    var vinList: List<VehicleInfo>? = null
) : Serializable {
    /**
     * For circles sharp reads "lng,lat;radius", e.g. "116.4,39.9;300" gives lat 39.9, radius 300;
     * null sharp uses defaults.
     */
    val lat: Double
        get() = if (sharpType == "circle") sharp?.split(";")?.get(0)
            ?.split(",")?.get(1)?.toDouble() ?: 39.908207 else 0.0

    val lng: Double
        get() = if (sharpType == "circle") sharp?.split(";")?.get(0)
            ?.split(",")?.get(0)?.toDouble() ?: 116.401428 else 0.0

    val circleRadius: Int
        get() = if (sharpType == "circle") sharp?.split(";")?.get(1)?.toInt() ?: 200 else 200
}
