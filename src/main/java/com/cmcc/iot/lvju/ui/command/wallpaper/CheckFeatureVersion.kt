package com.cmcc.iot.lvju.ui.command.wallpaper

import com.cmcc.iot.lvju.bean.LJBaseBean
import com.cmcc.iot.lvju.log.Logs
import java.util.concurrent.CancellationException

/**
 * Throws only a cancellation: any other exception comes back as code -100, with its message or a fixed fallback text.
 */
suspend fun DashboardWallpaperModel.checkFeatureVersion(
    featureId: String,
    dashboard: String,
    modem: String,
    ble: String,
): LJBaseBean<DashboardVersionCheck> {
    return try {
        api().dashboardFeatureVersionCheck(featureId, dashboard, modem, ble)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        e.printStackTrace()
        Logs.d("网络请求失败，" + e.message)
        LJBaseBean(-100, e.message ?: "服务器异常，请稍后在试。。。", null)
    }
}
