package com.cmcc.iot.lvju.ui.command.wallpaper

import com.cmcc.iot.lvju.App

/**
 * 将仪表资源的相对路径解析为可直接加载的完整地址。
 * 已是 http(s) 开头时原样返回。
 * 相对路径按 [App.HTTP_FILE] 拼接（如 /wp/v1/meta -> {base}/wp/v1/meta）。
 */
fun resolveDashboardImageUrl(path: String?): String? {
    if (path.isNullOrBlank()) return null
    if (path.startsWith("http://") || path.startsWith("https://")) return path
    return App.HTTP_FILE.trimEnd('/') + "/" + path.trimStart('/')
}
