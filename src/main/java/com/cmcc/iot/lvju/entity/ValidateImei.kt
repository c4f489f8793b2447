/*
 * Serializable holder of a device id, IMEI and VIN, each nullable and starting as null.
 */
package com.cmcc.iot.lvju.entity

import java.io.Serializable

class ValidateImei: Serializable {
    var deviceId: String? = null
    var imei: String? = null
    var vin: String? = null
}
