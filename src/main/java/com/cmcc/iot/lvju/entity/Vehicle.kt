/*
 * Holds a vehicle's name, mileage figures, sharing flag and attached device.
 */
package com.cmcc.iot.lvju.entity

/**
 * Every field is a nullable var; id defaults to 0, the rest to null.
 */
data class Vehicle (
    var id : Int? = 0,
    var name: String? = null,
    var lastMile: Float? = null,
    var totalMile: Float? = null,
    var isShare: Boolean? = null,
    var device: Device? = null
)
