/*
 * Downloads an upgrade package with an HTTP GET through downloadClient into the given file, on the
 * IO dispatcher. A non-success status or a missing body throws, and the caller handles the
 * failure.
 */
package com.cmcc.iot.lvju.ota

import com.cmcc.iot.lvju.log.Logs

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.Request

/** 下载升级包到本地文件 */
internal suspend fun HomeFirmwareViewModel.downloadPackage(url: String, targetFile: File) {
    withContext(Dispatchers.IO) {
        Logs.d("固件检测：下载升级包 url=$url")
        val request = Request.Builder().url(url).get().build()
        // use closes the response even if an exception is thrown inside the block.
        downloadClient.newCall(request).execute().use { response ->
        if (!response.isSuccessful) {
            throw Exception("下载失败: HTTP ${response.code}")
        }
        val body = response.body ?: throw Exception("响应体为空")
        // FileOutputStream overwrites any existing targetFile, and copyTo streams the bytes
        // without holding the whole package in memory.
        FileOutputStream(targetFile).use { out ->
            body.byteStream().use { input -> input.copyTo(out) }
        }
        }
        Logs.d("固件检测：下载完成 ${targetFile.absolutePath} (${targetFile.length()}bytes)")
    }
}
