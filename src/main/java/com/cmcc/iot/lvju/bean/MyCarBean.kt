/*
 * Mutable vehicle entry whose identifiers are all nullable, plus a selection flag that toggle
 * flips in place.
 */
package com.cmcc.iot.lvju.bean

class MyCarBean {
    var imei: String? = null
    var vehicleName: String? = null
    var vin: String? = null
    var status: String? = null
    var deviceId: String? = null
    var isSelected: Boolean = false

    fun toggle() {
        isSelected = !isSelected
    }
}
