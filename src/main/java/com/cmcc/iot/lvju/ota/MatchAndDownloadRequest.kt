/*
 * Wraps the package-detail call so that any Exception, from building the request or from the call,
 * is logged and turned into a bean with code -100 instead of propagating.
 */
package com.cmcc.iot.lvju.ota

import com.cmcc.iot.lvju.bean.LJBaseBean
import com.cmcc.iot.lvju.log.Logs

/**
 * 根据车型和版本号查询固件包详情
 */
suspend fun requestPackageDetail(
    api: OtaApi,
    firmware: FirmwareVersionInfo
): LJBaseBean<PackageDetailResponse> {
    return try {
        // A missing model is sent as an empty string and a missing id as 0.
        val request = PackageDetailRequest(
            firmware.model ?: "",
            firmware.id ?: 0L
        )
        api.getPackageDetail(request)
    } catch (e: Exception) {
        e.printStackTrace()
        Logs.e("网络请求失败，${e.message}")
        LJBaseBean(-100, e.message ?: "服务器异常，请稍后在试。。。", null)
    }
}
