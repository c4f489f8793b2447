/*
 * A single OkHttp client for OTA downloads, created lazily on first use, with a 120-second read
 * timeout for slow transfers.
 */
package com.cmcc.iot.lvju.ota

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

/** 下载 OTA 升级包专用 OkHttpClient（长读超时） */
val downloadClient: OkHttpClient by lazy {
    OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(120, TimeUnit.SECONDS)
        .build()
}
