/*
 * Builds and checks OTA frames laid out as FA 01 tag len data checksum. The checksum is the low
 * byte of tag plus len plus every data byte, so a frame from buildFrame with at most 255 data
 * bytes passes parseFrame. The other helpers stand apart: one turns a hex MD5 digest into 16
 * bytes, and the version helpers split version strings into integer segments that compareVersions
 * and canConsoleUpgrade compare one by one.
 */
package com.cmcc.iot.lvju.ota

/**
 * OTA 协议核心类，结构化帧 + MD5，累加校验和。
 *
 * 帧结构：
 * <pre>
 * [0]     0xFA  帧开始控制符（1B）
 * [1]     0x01  APP→设备（1B）
 * [2]     tag   指令号（1B）
 * [3]     len   数据长度（1B，无数据=0x00）
 * [4..]   data  数据参数（0~N B）
 * [..]    chk   校验和 tag+len+data 各字节累加取低8位（1B）
 * </pre>
 *
 * MD5 转换：32字符十六进制 → 16字节原始二进制
 */
object OtaProtocol {

    /**
     * 构建 APP→设备的结构化指令帧。
     *
     * @param tag 指令号
     * @param data 数据参数（无数据时传空字节数组）
     * @return 完整帧字节（4B帧头 + data + 1B校验和）
     */
    fun buildFrame(tag: Byte, data: ByteArray): ByteArray {
        val dataLen = data.size.toByte()
        val frame = ByteArray(4 + data.size + 1)

        frame[0] = 0xFA.toByte()           // 帧开始控制符
        frame[1] = 0x01.toByte()           // APP→设备方向
        frame[2] = tag                     // 指令号
        frame[3] = dataLen                 // 数据长度

        if (data.isNotEmpty()) {
            System.arraycopy(data, 0, frame, 4, data.size)
        }

        // 校验和：从 tag 到 data 最后一个字节累加取低 8 位
        var sum = tag.toInt() and 0xFF
        // Example: tag 0x02 with data 10 20 sums to 2 + 2 + 0x10 + 0x20 = 0x34, giving the frame
        // FA 01 02 02 10 20 34.
        sum += data.size
        for (b in data) {
            sum += b.toInt() and 0xFF
        }
        frame[4 + data.size] = (sum and 0xFF).toByte()

        return frame
    }

    // ---- MD5 转换 ----

    /**
     * 将 32 字符十六进制 MD5 字符串转为 16 字节原始二进制。
     *
     * @param hexString 32 字符十六进制 MD5（如 "AABBCCDDEEFF00112233445566778899"）
     * @return 16 字节二进制数据；长度不为 32 时返回 null
     */
    fun convertMd5StringToBytes(hexString: String): ByteArray? {
        // Whitespace is trimmed first, so a digest with a trailing newline still passes the length
        // check.
        val text = hexString.trim()
        if (text.length != 32) return null

        val md5Bytes = ByteArray(16)
        for (i in 0 until 16) {
            // Each digit pair becomes one byte. A non-hex pair makes toInt throw
            // NumberFormatException rather than return null.
            val byteStr = text.substring(i * 2, i * 2 + 2)
            md5Bytes[i] = byteStr.toInt(16).toByte()
        }
        return md5Bytes
    }

    // ---- 帧解析 ----

    /**
     * 解析设备返回的结构化 ACK 帧。
     *
     * @param raw 完整帧字节
     * @return [FrameParseResult]，包含 tag、data 和有效性
     */
    fun parseFrame(raw: ByteArray): FrameParseResult {
        // Checks run in order: minimum length, the FA 01 start bytes, enough bytes for len plus
        // checksum, then the checksum. Each failure returns isValid false with empty data, and tag
        // stays 0 until the header is accepted.
        if (raw.size < 4) {
            return FrameParseResult(0, ByteArray(0), false, "帧太短")
        }

        // 帧头校验
        if (raw[0] != 0xFA.toByte() || raw[1] != 0x01.toByte()) {
            return FrameParseResult(0, ByteArray(0), false, "帧头错误")
        }

        val tag = raw[2]
        val dataLen = raw[3].toInt() and 0xFF
        val totalLen = 4 + dataLen + 1

        if (raw.size < totalLen) {
            return FrameParseResult(tag, ByteArray(0), false, "数据长度不足")
        }

        // CRC 校验
        var sum = tag.toInt() and 0xFF
        sum += dataLen
        for (i in 0 until dataLen) {
            sum += raw[4 + i].toInt() and 0xFF
        }
        if ((sum and 0xFF) != (raw[totalLen - 1].toInt() and 0xFF)) {
            return FrameParseResult(tag, ByteArray(0), false, "CRC 校验失败")
        }

        val data = if (dataLen > 0) raw.copyOfRange(4, 4 + dataLen) else ByteArray(0)
        return FrameParseResult(tag, data, true)
    }

    /**
     * 解析结果纯数据类，不含 Android 依赖。
     */
    data class FrameParseResult(
        val tag: Byte,
        val data: ByteArray,
        val isValid: Boolean,
        val errorMsg: String? = null
    )

    /**
     * 获取 ACK 描述。
     */
    fun describeAck(ackValue: Int): String {
        return when (ackValue) {
            0 -> "正常应答"
            1 -> "异常应答"
            2 -> "下载完成"
            3 -> "校验通过"
            4 -> "校验不通过"
            5 -> "升级成功"
            6 -> "升级失败-percheck"
            7 -> "升级失败-readback"
            else -> "未知 ACK: $ackValue"
        }
    }

    /**
     * 比较版本号。小于0：v1早于v2；等于0；大于0：v1晚于v2。
     */
    fun compareVersions(v1: String?, v2: String?): Int {
        // A null version sorts before any version. The result is the difference at the first
        // unequal segment, so "1.5" vs "1.3" gives 2.
        if (v1 == null && v2 == null) return 0
        if (v1 == null) return -1
        if (v2 == null) return 1

        val parts1 = parseVersion(v1)
        val parts2 = parseVersion(v2)
        val aligned = alignVersionParts(parts1, parts2)
        val p1 = aligned.first
        val p2 = aligned.second
        val maxLen = maxOf(p1.size, p2.size)
        for (i in 0 until maxLen) {
            val n1 = if (i < p1.size) p1[i] else 0
            val n2 = if (i < p2.size) p2[i] else 0
            if (n1 != n2) return n1 - n2
        }
        return 0
    }

    /** 4 段与 3 段版本比较时，在 3 段版本前补 0 对齐 */
    fun alignVersionParts(parts1: List<Int>, parts2: List<Int>): Pair<List<Int>, List<Int>> {
        return when {
            parts1.size == 4 && parts2.size == 3 -> parts1 to (listOf(0) + parts2)
            parts1.size == 3 && parts2.size == 4 -> (listOf(0) + parts1) to parts2
            else -> parts1 to parts2
        }
    }

    fun parseVersion(version: String): List<Int> {
        // Splits on dot, underscore or hyphen and drops non-numeric pieces, so "1.2.3-rc1" gives
        // [1,2,3] and "1.2.beta" gives [1,2].
        val cleaned = version.trim()
            .removePrefix("v")
            .removePrefix("V")
        return cleaned.split(".", "_", "-")
            .mapNotNull { it.toIntOrNull() }
    }

    /** 4段 BLE 版本可 Console OTA；3段仅 >9.3.0 可用 */
    @JvmField
    val CONSOLE_MIN_THREE_SEGMENT = listOf(9, 3, 0)

    fun canConsoleUpgrade(bleVersion: String?): Boolean {
        if (bleVersion.isNullOrBlank()) return false
        val parts = parseVersion(bleVersion)
        return when {
            // Three segments must be strictly greater than 9.3.0: 9.3.0 returns false and 9.3.1
            // returns true. Fewer than three segments returns false.
            parts.size >= 4 -> true
            parts.size == 3 -> compareSegmentList(parts, CONSOLE_MIN_THREE_SEGMENT) > 0
            else -> false
        }
    }

    fun compareSegmentList(a: List<Int>, b: List<Int>): Int {
        val maxLen = maxOf(a.size, b.size)
        for (i in 0 until maxLen) {
            val n1 = if (i < a.size) a[i] else 0
            val n2 = if (i < b.size) b[i] else 0
            if (n1 != n2) return n1 - n2
        }
        return 0
    }
}
