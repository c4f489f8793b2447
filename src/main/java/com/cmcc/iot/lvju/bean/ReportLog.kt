/*
 * Immutable log record holding a key and value plus phone details and a list of attached devices.
 */
package com.cmcc.iot.lvju.bean

/**
 * Every parameter has a default, so ReportLog() is valid; only imei and vin may be null.
 */
data class ReportLog(
    val logKey: String = "",
    val logValue: String = "",
    val softwareVersion: String = "",
    val type: String = "",
    val imei: String? = "",
    val vin: String? = "",
    val isOwner: String = "",
    val phoneType: String = "",
    val phoneModel: String = "",
    val phoneOsVersion: String = "",
    val devices: List<ReportLogDevice> = emptyList()
)
