package com.cmcc.iot.lvju.ota

/**
 * OTA 升级包详情响应
 */
data class PackageDetailResponse(
    val id: Long? = null,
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
    val upgradeDesc: String? = null
)
