/*
 * Immutable firmware record whose fields all default to empty strings or zero.
 */
package com.cmcc.iot.lvju.entity

import java.io.Serializable

/**
 * Implements java.io.Serializable, so whole instances can pass through Java serialization.
 */
data class FirmwareItem(
    val name: String = "",
    val currentVersion: String = "",
    val upgradeVersion: String = "",
    val onlineTime: String = "",
    val fileSize: String = "",
    val updateDesc: String = "",
    val bleDeviceNum: String = "",
    val localFilePath: String = "",
    val fileMd5: String = "",
    val firmwareType: Int = 0,
    val otaTransport: String = ""
) : Serializable
