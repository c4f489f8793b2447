/*
 * Parses firmware version strings like code_v1.2.3 into a code and integer parts, so callers can
 * require matching codes (case-insensitive) before comparing versions part by part.
 */
package com.cmcc.iot.lvju.ota

/**
 * APP端 OTA 版本判断逻辑。
 *
 * 核心规则：
 * 1. 升级判定：APP端固件码段(code)与服务器固件码段完全一致 → 再比较 ver
 */
object BaoBiaoOtaVersion {

    /** 版本解析协议：匹配 4242_v0.0.1 或 ABC01_V6.6 */
    private val FULL = Regex("""^([A-Za-z0-9]+)_[vV](.+)$""")

    data class Parsed(val code: String, val verParts: List<Int>, val raw: String)

    /**
     * 解析固件版本字符串。
     * 兼容：4242_v0.0.1, ABC01_V6.6, MZ01_V0.1
     */
    fun parse(raw: String?): Parsed? {
        if (raw.isNullOrBlank()) return null
        val s = raw.trim()
        val m = FULL.matchEntire(s) ?: return null
        val code = m.groupValues[1]
        val verStr = m.groupValues[2].trim().removePrefix("v").removePrefix("V")
        // Segments that are not integers are dropped, so "1.x.3" gives [1, 3]; "ABC_Vbeta" gives
        // no parts and is rejected below.
        val verParts = verStr.split(".").mapNotNull { it.toIntOrNull() }
        if (code.isEmpty() || verParts.isEmpty()) return null
        return Parsed(code, verParts, s)
    }

    /**
     * 判断 a 与 b 的固件码段是否完全一致（大小写不敏感）。
     */
    fun sameCode(a: Parsed, b: Parsed): Boolean =
        a.code.equals(b.code, ignoreCase = true)

    /**
     * 比较版本：逐段数字比较，缺失的段按 0 处理。
     * 返回值：正=a>b，负=a<b，0=相等
     */
    fun compareVer(a: Parsed, b: Parsed): Int {
        val n = maxOf(a.verParts.size, b.verParts.size)
        for (i in 0 until n) {
            val x = a.verParts.getOrElse(i) { 0 }
            val y = b.verParts.getOrElse(i) { 0 }
            // Only the sign is meaningful: [6,6] vs [6,6,1] pads the shorter one to 0, so index 2
            // gives 0 - 1 = -1.
            if (x != y) return x - y
        }
        return 0
    }

    /** 判断是否为 4242 厂商码段 */
    fun is4242(manufacturerCode: String?): Boolean =
        "4242".equals(manufacturerCode?.trim(), ignoreCase = true)
}
