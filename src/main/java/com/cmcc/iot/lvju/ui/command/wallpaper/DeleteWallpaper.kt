/*
 * Asks the server to delete one wallpaper by its cloud id for the given vin. Cancellation
 * propagates; any other exception is logged and returned as code -100.
 */
package com.cmcc.iot.lvju.ui.command.wallpaper

import com.cmcc.iot.lvju.bean.LJBaseBean
import com.cmcc.iot.lvju.log.Logs
import java.util.concurrent.CancellationException

suspend fun DashboardWallpaperModel.deleteWallpaper(
    cloudId: String,
    vin: String,
): LJBaseBean<Any> {
    return try {
        api().deleteDashboardWallpaper(cloudId, vin)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        e.printStackTrace()
        Logs.e("网络请求失败，" + e.message)
        LJBaseBean(-100, e.message ?: "服务器异常，请稍后在试。。。", null)
    }
}
