package com.cmcc.iot.lvju.ota

internal fun looksLikeSystemOtaError(text: String): Boolean {
    val n = text.lowercase()
    return n.contains("exception") ||
        n.contains("failed to") ||
        n.contains("econn") ||
        n.contains("errno") ||
        n.contains("socket") ||
        n.contains("timed out") ||
        (n.contains("timeout") && n.any { it in 'a'..'z' })
}

/** 将 OTA 失败文案映射到中文短语。 */
internal fun formatOtaErrorForUi(error: String): String {
    val s = error.trim()
    // Blank or whitespace-only input maps to the generic failure.
    if (s.isEmpty()) return "升级失败"

    // 忽略大小写，包含任一关键字即命中
    fun has(vararg keys: String): Boolean = keys.any { s.contains(it, ignoreCase = true) }

    // First matching branch wins, so specific keys must stay above broader ones: "扇区擦除超时" before
    // "扇区擦除", "固件传输超时" before "固件传输". WiFi text mentioning 192.168.169 skips the WiFi branch and
    // falls to "连接仪表失败".
    val exact: String? = when {
        has("用户取消") -> "用户取消升级"
        has("下电") -> if (has("仪表")) "车辆处于下电状态，无法升级仪表" else "车辆处于下电状态，无法升级"
        has("升级包文件") -> "升级包文件不存在"
        has("设备编号为空", "WifiManager", "WifiNetwork", "绑定网络", "仪表 WiFi", "车辆 WiFi", "车辆WiFi", "连接仪表 WiFi", "连接车辆 WiFi") ->
            "连接车辆 WiFi 失败"
        (has("WiFi", "Wifi") && !has("192.168.169")) ->
            "连接车辆 WiFi 失败"
        has(
            "192.168.169", "port 8888", ":8888",
            "ECONNABORTED", "ECONNREFUSED",
            "isConnected failed", "failed to connect",
            "connection abort", "connection refused",
            "software caused", "连接已关闭", "发送帧失败", "读取帧超时"
        ) -> "连接仪表失败"

        has("等待 ACK", "等待帧", "等待设备回复", "等待保镖回复") -> "等待设备回复超时"
        has("设备不支持本次升级", "设备当前不支持本次升级") -> {
            // Takes the text after a closing full-width parenthesis and a colon. For example,
            // "…（x）：电量低" gives "电量低".
            val reason = Regex("）[：:]\\s*(.+)$").find(s)?.groupValues?.get(1)?.trim()
            if (!reason.isNullOrEmpty() && reason != "不支持" && reason != "未知") "设备不支持本次升级：$reason"
            else "设备当前不支持 OTA 升级"
        }

        has("固件校验失败") -> {
            val reason = Regex("）[：:]\\s*(.+)$").find(s)?.groupValues?.get(1)?.trim()
            if (!reason.isNullOrEmpty() && reason != "未知") reason else "固件校验失败"
        }
        has("不支持 OTA", "暂不支持", "当前不支持", "不支持本次升级") ->
            if (has("仪表")) "仪表当前不支持 OTA 升级" else "当前不支持 OTA 升级"
        has("OTA 服务") -> "设备不支持该升级方式"
        has("OTA 通知") -> "无法进入升级通道"
        has("MTU") -> "蓝牙连接质量不足，请靠近车辆后重试"
        has("Start OTA") -> "开始升级失败"
        has("确认 URL") -> "仪表确认升级包失败"
        has("下载失败") -> "仪表下载升级包失败"

        has("percheck") -> "升级失败，预校验未通过"
        has("readback") -> "升级失败，回读校验未通过"

        has("MD5") -> "升级包校验信息无效"
        has("局域网 IP", "本地IP", "本地 IP") -> "无法获取手机网络地址"
        has("蓝牙重连", "中控OTA：重连") -> "蓝牙重连超时"
        has("查询目标基址") -> "查询升级地址失败"
        has("扇区擦除超时") -> "扇区擦除超时"
        has("扇区擦除设备忙") -> "扇区擦除设备忙"
        has("扇区擦除") -> "扇区擦除失败"
        has("固件传输超时", "分包传输超时") -> "固件传输超时"
        has("固件分包传输", "固件传输") -> "固件传输失败"
        has("版本校验未通过") -> "升级后版本校验未通过"
        has("OtaManager 已释放") -> "升级已中断"
        else -> null
    }
    exact?.let { return it }

    // Strips diagnostic key=value fragments, then dangling separators and emptied brackets. For
    // example, "传输错误（resultCode=0x12, seq=3）" becomes "传输错误（, ）", then "传输错误（）", then "传输错误".
    val t = s
        .replace(Regex("最后\\s*resultCode\\s*=\\s*(0x[0-9a-fA-F]+|-?\\d+)?"), "")
        .replace(Regex("resultCode\\s*=\\s*(0x[0-9a-fA-F]+|-?\\d+)?"), "")
        .replace(Regex("ACK\\s*=\\s*-?\\d+(\\([^)]*\\))?"), "")
        .replace(Regex("addr\\s*=\\s*0x[0-9a-fA-F]+"), "")
        .replace(Regex("seq\\s*=\\s*\\d+"), "")
        .replace(Regex("status\\s*=\\s*-?\\d+"), "")
        .replace(Regex("[，,;；]\\s*(?=[)）]|$)"), "")
        .replace(Regex("[（(]\\s*[)）]"), "")
        .replace(Regex("[：:]\\s*$"), "")
        .replace(Regex("\\s{2,}"), " ")
        .trim()

    return when {
        t.isEmpty() -> "升级失败，请重试"
        // Leftover raw system or socket text is never shown and becomes a generic retry message.
        looksLikeSystemOtaError(t) -> "升级失败，请重试"
        else -> t
    }
}
