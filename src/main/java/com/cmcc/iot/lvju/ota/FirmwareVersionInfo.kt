package com.cmcc.iot.lvju.ota

import java.io.Serializable

/**
 * 固件版本信息。
 */
data class FirmwareVersionInfo(
    val type: String? = null,
    val version: String? = null,
    val manufacturer: String? = null,
    val id: Long? = null,
    val model: String? = null,
    val firmwareName: String? = null,
    val updateTime: String? = null,
) : Serializable
