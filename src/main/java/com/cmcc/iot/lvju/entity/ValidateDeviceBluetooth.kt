/*
 * Carries a device's Bluetooth name, MAC, protocol and key alongside its device id, IMEI and VIN.
 */
package com.cmcc.iot.lvju.entity

/**
 * Every property defaults to null, so it can be built with no arguments.
 */
data class ValidateDeviceBluetooth(
    var bluetoothName: String? = null,
    var bluetoothMac: String? = null,
    var bluetoothProtocol: String? = null,
    var bluetoothKey: String? = null,
    var deviceId: String? = null,
    var imei: String? = null,
    var vin: String? = null
)
