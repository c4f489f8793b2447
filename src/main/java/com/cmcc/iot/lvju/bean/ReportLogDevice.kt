/*
 * Describes one reported device; every field has a default, so no arguments are needed.
 */
package com.cmcc.iot.lvju.bean

data class ReportLogDevice(
    val deviceType: String = "",
    val manufacturer: String = "",
    val version: String = "",
    val hasFirmwareVersion: Boolean = false
)
