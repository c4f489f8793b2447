/*
 * Fetches the firmware version list for a vehicle through otaApi, turning null arguments into
 * empty strings. Any exception is logged and returned as a -100 result with null data instead of
 * being thrown.
 */
package com.cmcc.iot.lvju.ota

import com.cmcc.iot.lvju.bean.LJBaseBean
import com.cmcc.iot.lvju.log.Logs

/** 获取版本列表；请求异常时返回 code=-100 的结果 */
internal suspend fun HomeFirmwareViewModel.matchAndDownloadRequest(
    vehicleModel: String?,
    carframeNo: String?
): LJBaseBean<List<FirmwareVersionInfo>> = try {
    otaApi.getVersionList(VersionListRequest(carframeNo ?: "", vehicleModel ?: ""))
} catch (e: Exception) {
    e.printStackTrace()
    Logs.e("网络请求失败，${e.message}")
    LJBaseBean(-100, e.message ?: "服务器异常，请稍后在试。。。", null)
}
