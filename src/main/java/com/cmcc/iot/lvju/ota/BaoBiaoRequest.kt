/*
 * Sends an upgrade check for a vehicle's devices through otaApi. Any thrown exception is logged
 * and turned into a failure bean instead of being passed on.
 */
package com.cmcc.iot.lvju.ota

import com.cmcc.iot.lvju.bean.LJBaseBean
import com.cmcc.iot.lvju.bean.ReportLogDevice
import com.cmcc.iot.lvju.log.Logs

internal suspend fun HomeFirmwareViewModel.requestUpgradeCheck(
    carframeNo: String,
    vehicleModel: String,
    devices: List<ReportLogDevice>,
): LJBaseBean<List<UpgradeCheckItem>> {
    return try {
        // Each report device keeps only its type, manufacturer and version.
        otaApi.getUpgradeCheck(UpgradeCheckRequest(carframeNo, vehicleModel, devices.map { UpgradeCheckDevice(it.deviceType, it.manufacturer, it.version) }))
    } catch (e: Exception){
        e.printStackTrace()
        Logs.e("网络请求失败，${e.message}")
        // The failure code is -100 with empty data; a null exception message falls back to a fixed
        // text.
        LJBaseBean(-100,e.message?:"服务器异常，请稍后在试。。。",null)
    }
}
