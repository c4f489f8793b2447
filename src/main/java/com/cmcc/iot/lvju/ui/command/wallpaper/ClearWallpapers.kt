/*
 * Posts a clear request for the feature, theme and vin; any thrown exception is logged and
 * returned as code -100 with its message or a fallback text.
 */
package com.cmcc.iot.lvju.ui.command.wallpaper

import com.cmcc.iot.lvju.bean.LJBaseBean
import com.cmcc.iot.lvju.log.Logs

suspend fun DashboardWallpaperModel.clearWallpapers(
    featureId: String?,
    themeId: String?,
    vin: String,
): LJBaseBean<Any> {
    return try {
        api().clearDashboardWallpaper(
            WallpaperClearRequest(featureId, themeId, vin),
        )
    } catch (e: Exception) {
        e.printStackTrace()
        Logs.e("网络请求失败，" + e.message)
        LJBaseBean(-100, e.message ?: "服务器异常，请稍后在试。。。", null)
    }
}
