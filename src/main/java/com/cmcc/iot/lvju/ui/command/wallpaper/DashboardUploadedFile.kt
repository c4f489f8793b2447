package com.cmcc.iot.lvju.ui.command.wallpaper

/** 上传文件的URL与MD5 */
data class DashboardUploadedFile(
    val url: String,
    val md5: String,
)
