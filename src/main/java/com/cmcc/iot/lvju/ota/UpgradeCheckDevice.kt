/*
 * Holds one device's type, manufacturer and version, all required non-null strings.
 */
package com.cmcc.iot.lvju.ota

data class UpgradeCheckDevice(
    val deviceType: String,
    val manufacturer: String,
    val version: String
)
