/*
 * Describes one firmware upgrade entry whose fields are all nullable and default to null, so any
 * subset can be built; it is Serializable and converts itself to a FirmwareVersionInfo.
 */
package com.cmcc.iot.lvju.ota

import java.io.Serializable

data class UpgradeCheckItem(
    val deviceType: String? = null,
    val firmwareType: Int? = null,
    val currentVersion: String? = null,
    val upgradeVersion: String? = null,
    val id: Long? = null,
    val taskId: Long? = null,
    val model: String? = null,
    val type: String? = null,
    val firmwareName: String? = null,
    val version: String? = null,
    val manufacturer: String? = null,
    val packageType: String? = null,
    val fileUrl: String? = null,
    val digitalSignature: String? = null,
    val fileMd5: String? = null,
    val fileSize: String? = null,
    val upgradeDesc: String? = null,
    val updateTime: String? = null,
    val upgradeSituation: String? = null
) : Serializable {
    /**
     * Passes seven fields by position, with upgradeVersion falling back to version when null; for
     * example, upgradeVersion null and version "1.2" yields "1.2".
     */
    fun toSource(): FirmwareVersionInfo {
        return FirmwareVersionInfo(
            type,
            upgradeVersion ?: version,
            manufacturer,
            id,
            model,
            firmwareName,
            updateTime
        )
    }
}
