/*
 * Uploads one multipart file through the file Retrofit instance, with the fixed first argument
 * "dashboard_feature", and returns the bucket record. Cancellation propagates; other exceptions
 * are logged and returned as code -100.
 */
package com.cmcc.iot.lvju.ui.command.wallpaper

import com.cmcc.iot.lvju.bean.BucketLog
import com.cmcc.iot.lvju.bean.LJBaseBean
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.net.API
import okhttp3.MultipartBody
import java.util.concurrent.CancellationException

suspend fun DashboardWallpaperModel.uploadFile(part: MultipartBody.Part): LJBaseBean<BucketLog> {
    return try {
        retrofit_file.create(API::class.java).reportLogUpload("dashboard_feature", part)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        e.printStackTrace()
        Logs.e("网络请求失败，" + e.message)
        LJBaseBean(-100, e.message ?: "服务器异常，请稍后在试。。。", null)
    }
}
