package com.cmcc.iot.lvju.ui.command.wallpaper

/** dashBoard 资源文件（壁纸/铃声），缓存按 id、url 和 md5 处理 */
data class DashboardRemoteFile(val id: String?, val url: String?, val md5: String?)
