/*
 * Saves the chosen theme and wallpaper for a feature and vin. Cancellation propagates; other
 * exceptions are logged and returned as code -100.
 */
package com.cmcc.iot.lvju.ui.command.wallpaper

import com.cmcc.iot.lvju.bean.LJBaseBean
import com.cmcc.iot.lvju.log.Logs
import java.util.concurrent.CancellationException

suspend fun DashboardWallpaperModel.saveSelection(
    featureId: String?,
    themeId: String,
    wallpaperId: String?,
    vin: String,
): LJBaseBean<Any> {
    return try {
        // Empty theme or wallpaper ids are turned into null, so the request never carries a blank
        // id.
        api().saveDashboardSelection(
            WallpaperSelectionRequest(
                featureId,
                themeId.takeIf { it.isNotEmpty() },
                wallpaperId?.takeIf { it.isNotEmpty() },
                vin,
            ),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        e.printStackTrace()
        Logs.e("网络请求失败，" + e.message)
        LJBaseBean(-100, e.message ?: "服务器异常，请稍后在试。。。", null)
    }
}
