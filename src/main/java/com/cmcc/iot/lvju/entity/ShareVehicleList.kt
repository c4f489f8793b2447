/*
 * Holds a list of shared vehicles, each a plain mutable record of nullable identity, display and
 * status fields.
 */
package com.cmcc.iot.lvju.entity

class ShareVehicleList {

    /**
     * Starts as null, so callers must check it before iterating.
     */
    var dataList: List<ShareVehicle>? = null

    class ShareVehicle {
        var id: Int? = null
        var imei: String? = null
        var vehicleName: String? = null
        var vin: String? = null
        var acceptMobile: String? = null
        var vehicleImageMossUrl: String? = null
        var onlineStatus: String? = null
    }
}
