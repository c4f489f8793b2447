/*
 * Loads the list of dashboard themes for a feature and vin. Cancellation propagates to the caller;
 * any other exception is logged and turned into code -100 with its message or a fallback text.
 */
package com.cmcc.iot.lvju.ui.command.wallpaper

import com.cmcc.iot.lvju.bean.LJBaseBean
import com.cmcc.iot.lvju.log.Logs
import java.util.concurrent.CancellationException

suspend fun DashboardWallpaperModel.loadThemes(
    featureId: String?,
    vin: String,
): LJBaseBean<List<DashboardTheme>> {
    return try {
        api().dashboardThemeList(
            ThemeListRequest(featureId, vin),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        e.printStackTrace()
        Logs.e("网络请求失败，" + e.message)
        LJBaseBean(-100, e.message ?: "服务器异常，请稍后在试。。。", null)
    }
}
