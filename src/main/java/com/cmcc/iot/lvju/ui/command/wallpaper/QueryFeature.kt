/*
 * Looks up the dashboard feature by manufacturer, product and model name, each of which may be
 * null and is passed through as given. Cancellation propagates; other failures come back as code
 * -100.
 */
package com.cmcc.iot.lvju.ui.command.wallpaper

import com.cmcc.iot.lvju.bean.LJBaseBean
import com.cmcc.iot.lvju.log.Logs
import java.util.concurrent.CancellationException

suspend fun DashboardWallpaperModel.queryFeature(
    manufacturer: String?,
    product: String?,
    modelName: String?,
): LJBaseBean<DashboardFeature> {
    return try {
        api().dashboardFeature(manufacturer, product, modelName)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        e.printStackTrace()
        Logs.e("网络请求失败，" + e.message)
        LJBaseBean(-100, e.message ?: "服务器异常，请稍后在试。。。", null)
    }
}
