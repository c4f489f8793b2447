/*
 * Fetches the wallpaper list for a feature, theme and vin. Cancellation is rethrown so the calling
 * coroutine stops; every other exception becomes code -100 carrying its message or a fallback
 * text.
 */
package com.cmcc.iot.lvju.ui.command.wallpaper

import com.cmcc.iot.lvju.bean.LJBaseBean
import com.cmcc.iot.lvju.log.Logs
import java.util.concurrent.CancellationException

suspend fun DashboardWallpaperModel.cloudWallpapers(
    featureId: String?,
    themeId: String?,
    vin: String,
): LJBaseBean<List<DashboardWallpaper>> {
    return try {
        api().dashboardWallpaperList(
            WallpaperListRequest(featureId, themeId, vin),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        e.printStackTrace()
        Logs.e("网络请求失败，" + e.message)
        LJBaseBean(-100, e.message ?: "服务器异常，请稍后在试。。。", null)
    }
}
