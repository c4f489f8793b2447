/*
 * Runs a firmware upgrade of a meter. A TCP link to the meter carries control frames, and a local
 * HTTP server lets the meter download the firmware file from the phone. connectAndPerformOta holds
 * a process-wide busy flag, connects, and hands off to performOta. performOta steps through start,
 * URL, download, MD5 check, upgrade result and reboot notice, reporting each phase through
 * onStateChange and percentages through onProgress. stopSession releases the WiFi lock, the TCP
 * link and the HTTP server, and release does the same but also blocks any later upgrade.
 */
package com.cmcc.iot.lvju.ota

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.wifi.WifiManager
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.log.Logs
import java.io.File
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.concurrent.CancellationException

/**
 * The default endpoints come from MeterAddress. tcpHost is also used in getLocalIpAddress to pick
 * the phone address on the meter's subnet.
 */
class OtaManager(
    val tcpHost: String = MeterAddress.host,
    val tcpPort: Int = MeterAddress.port,
    val httpPort: Int = MeterAddress.httpPort
) {

    companion object {
        /**
         * Shared by every instance in the process, so a second upgrade started on any OtaManager
         * while one runs is rejected.
         */
        @Volatile
        var meterLinkBusy: Boolean = false
    }

    private val tcpClient = OtaTcpClient(tcpHost, tcpPort)
    private val httpServer = OtaHttpServer(httpPort)

    /**
     * When set, getLocalIpAddress reads the IPv4 address from this network's link properties
     * before enumerating interfaces.
     */
    @Volatile
    var boundNetwork: Network? = null

    private var wifiLock: WifiManager.WifiLock? = null

    /**
     * Set only by release. After that, performOta refuses to run.
     */
    private var released = false

    @Throws(OtaException::class)
    suspend fun connectAndPerformOta(
        localFile: File,
        md5: String,
        onStateChange: (OtaUpgradeState) -> Unit,
        onProgress: ((Int, String) -> Unit)?
    ) {
        // The finally block below clears the flag even when performOta throws, so a failed upgrade
        // does not leave the channel marked busy.
        if (meterLinkBusy) throw OtaException("仪表通道占用中")
        meterLinkBusy = true
        try {
            tcpClient.connect(15_000)
            Logs.d("OTA固件升级：TCP连接成功")
            onStateChange(OtaUpgradeState.StartingOta)
            performOta(localFile, md5, onStateChange, onProgress)
        } finally {
            meterLinkBusy = false
        }
    }

    suspend fun performOta(
        localFile: File,
        md5Hex: String,
        onStateChange: (OtaUpgradeState) -> Unit,
        onProgress: ((Int, String) -> Unit)?
    ) {
        if (released) throw OtaException("OtaManager 已释放")
        // Connects here too, so performOta can be called directly without connectAndPerformOta.
        if (!tcpClient.isConnected) tcpClient.connect(15_000)

        Logs.d("OTA固件升级：===== 开始 OTA 升级流程 =====")
        onStateChange(OtaUpgradeState.StartingOta)

        Logs.d("OTA固件升级：[1] 发送 Start OTA (tag=0x01) 通知仪表开始升级")
        tcpClient.sendFrame(0x01, byteArrayOf(0))

        // ACK 1 raises the distinct OtaUnsupportedException, so callers can tell "meter cannot
        // upgrade" apart from other nonzero start failures.
        val startAck = tcpClient.waitForAck()
        if (startAck == 1) {
            throw OtaUnsupportedException("仪表当前不支持 OTA 升级: ACK=$startAck(${OtaProtocol.describeAck(startAck)})")
        }
        if (startAck != 0) {
            throw OtaException("Start OTA 失败: ACK=$startAck(${OtaProtocol.describeAck(startAck)})")
        }
        Logs.d("OTA固件升级：[1] 仪表回复正常应答")

        Logs.d("OTA固件升级：[2] 启动 HTTP 文件服务")
        httpServer.setFile(localFile)
        // The percentage uses integer division, so 512 of 2048 bytes gives 51200 / 2048 = 25.
        // coerceIn keeps the reported value within 0..100.
        httpServer.setOnDownloadProgress { downloaded, total ->
            val pct = ((downloaded * 100) / total).toInt().coerceIn(0, 100)
            onProgress?.invoke(pct, "仪表正在下载... $pct%")
        }
        // From here on, any Throwable runs stopSession before it is rethrown, so the HTTP server,
        // the WiFi lock and the TCP link are all torn down on failure.
        try {
        httpServer.start()
        // The WiFi lock is acquired after the server starts and is held until stopSession releases
        // it.
        acquireWifiLock()

        val phoneIp = getLocalIpAddress() ?: throw OtaException("无法获取手机局域网 IP")
        Logs.d("OTA固件升级：手机本地IP=$phoneIp")

        val fileName = buildAsciiFileName(localFile.name)
        val url = "http://$phoneIp:$httpPort/$fileName"
        Logs.d("OTA固件升级：[3] 发送升级包URL=$url")

        tcpClient.sendFrame(0x02, url.toByteArray())

        val confirmAck = tcpClient.waitForAck()
        if (confirmAck != 0) {
            throw OtaException("仪表确认 URL 失败: ACK=$confirmAck(${OtaProtocol.describeAck(confirmAck)})")
        }
        Logs.d("OTA固件升级：[3] 仪表确认URL正常应答")

        onStateChange(OtaUpgradeState.WaitingDownload)
        Logs.d("OTA固件升级：[4] 等待仪表下载完成（最多 15 分钟）...")

        // downloadAck starts at the URL ACK, which is 0. If 15 minutes pass without ACK 2, the
        // check after the loop throws with ACK=0.
        var downloadAck = confirmAck
        var heartbeatTime = System.currentTimeMillis()
        val waitStartTime = heartbeatTime
        // Poll for the download-complete ACK (2); a TCP timeout only logs progress and keeps waiting.
        while (System.currentTimeMillis() - waitStartTime < 900_000L) {
            try {
                // Each wait lasts up to 30 s. ACK values other than 1 and 2 are ignored and the
                // loop keeps polling.
                val frame = tcpClient.waitForAck(30_000)
                if (frame == 1) {
                    throw OtaException("仪表下载失败（异常应答），请重试；若多次失败请确认升级包版本与设备匹配")
                }
                if (frame == 2) {
                    Logs.d("OTA固件升级：[4] 仪表回复下载完成 ACK=2")
                    downloadAck = frame
                    break
                }
            } catch (_: OtaTcpException) {
                val nowMs = System.currentTimeMillis()
                // While timeouts repeat, the waiting message is logged at most once per 30 s.
                if ((nowMs - heartbeatTime) / 1000 >= 30) {
                    heartbeatTime = nowMs
                    val elapsedSec = (nowMs - waitStartTime) / 1000
                    Logs.d("OTA固件升级：[4] 等待中...已等待 ${elapsedSec}s")
                }
            }
        }
        if (downloadAck != 2) {
            throw OtaException("仪表下载失败: ACK=$downloadAck(${OtaProtocol.describeAck(downloadAck)})")
        }
        Logs.d("OTA固件升级：[4] 仪表下载完成")
        // The hex MD5 is converted to 16 raw bytes before sending. A malformed string yields null
        // and aborts the upgrade.
        val md5Bytes = OtaProtocol.convertMd5StringToBytes(md5Hex)
            ?: throw OtaException("MD5 字符串格式无效: length=${md5Hex.length}")
        onStateChange(OtaUpgradeState.SendingCrc)
        Logs.d("OTA固件升级：[4] 发送 CRC 校验（16字节二进制）md5=$md5Hex")
        tcpClient.sendFrame(0x03, md5Bytes)

        Logs.d("OTA固件升级：[4] 等待仪表 CRC 校验结果（超时 90s）...")
        // Progress labels reported by waitForCrc are passed straight to the caller's onProgress.
        val crcResult = tcpClient.waitForCrc(90_000) { pct, label ->
            onProgress?.invoke(pct, label)
        }

        // An ACK of 5 during the CRC wait means the upgrade already succeeded. The result wait and
        // the reboot notice are then skipped.
        if (crcResult.ackValue == 5) {
            Logs.d("OTA固件升级：[4] CRC 等待期间收到升级成功信号")
            onStateChange(OtaUpgradeState.Success)
            stopSession()
            return
        }

        onStateChange(OtaUpgradeState.Upgrading)
        Logs.d("OTA固件升级：[5] 等待仪表升级结果（超时3分钟）...")
        // ACK 5 is success, while 6, 7 and any other value throw. A TCP failure here is taken to
        // mean the meter is restarting, so the flow continues to the reboot notice and reports
        // Success.
        try {
            val upgradeResult = tcpClient.waitForAck(180_000)
            when (upgradeResult) {
                5 -> {
                    Logs.d("OTA固件升级：[5] 仪表升级成功!")
                }

                6 -> {
                    throw OtaException("升级失败: percheck")
                }

                7 -> {
                    throw OtaException("升级失败: readback")
                }

                else -> {
                    throw OtaException("升级结果异常: ACK=$upgradeResult")
                }
            }
        } catch (_: OtaTcpException) {
            Logs.d("OTA固件升级：[5] 等待升级结果时连接断开，设备可能已重启")
        }

        onStateChange(OtaUpgradeState.Rebooting)
        Logs.d("OTA固件升级：[6] 通知仪表重启...")
        try {
            // CancellationException is rethrown so coroutine cancellation still propagates. Any
            // other send error is only logged, because the meter may already be down.
            tcpClient.sendFrameBestEffort(0x13, ByteArray(0))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logs.d("OTA固件升级：[6] 发送重启通知失败（设备可能已重启）: ${e.message}")
        }

        Logs.d("OTA固件升级：===== OTA 升级完成 =====")
        onStateChange(OtaUpgradeState.Success)
        stopSession()
        } catch (e: Throwable) {
            stopSession()
            throw e
        }
    }

    /**
     * released is not set here, so the same manager can run another upgrade after a session ends.
     */
    fun stopSession() {
        releaseWifiLock()
        tcpClient.disconnect()
        httpServer.stop()
        Logs.d("OTA固件升级：本次仪表会话已结束")
    }

    /**
     * Resolution order: the IPv4 address on boundNetwork if one is set; otherwise, among up and
     * non-loopback IPv4 interfaces, an address on tcpHost's subnet, then a p2p interface, then
     * wlan, then the first candidate. Returns null when nothing is found or enumeration fails.
     */
    fun getLocalIpAddress(): String? {
        val net = boundNetwork
        if (net != null) {
            try {
                val cm = App.context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                val lp = cm?.getLinkProperties(net)
                if (lp != null) {
                    val ifaceName = lp.interfaceName
                    val addr = lp.linkAddresses.firstOrNull {
                        val a = it.address
                        a is Inet4Address && !a.isLoopbackAddress
                    }?.address as? Inet4Address
                    if (addr != null) {
                        Logs.d("OTA固件升级：使用 specifier 网络IP 接口=$ifaceName ip=${addr.hostAddress}")
                        return addr.hostAddress
                    }
                    Logs.d("OTA固件升级：specifier 网络上未取到 IPv4，回退到接口枚举")
                }
            } catch (e: Exception) {
                Logs.d("OTA固件升级：从 specifier 网络取 IP 失败 ${e.message}，回退到接口枚举")
            }
        }
        try {
            val candidates = mutableListOf<Pair<String, String>>()
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val iface = interfaces.nextElement()
                if (iface.isLoopback || !iface.isUp) continue
                val addrs = iface.inetAddresses
                while (addrs.hasMoreElements()) {
                    val addr = addrs.nextElement()
                    if (addr != null && !addr.isLoopbackAddress && addr is Inet4Address) {
                        // The elvis continue skips any address whose host string is null.
                        candidates.add(iface.name to (addr.hostAddress ?: continue))
                    }
                }
            }
            if (candidates.isEmpty()) return null

            val subnetPrefix = tcpHost.substringBeforeLast('.', "") + "."
            if (subnetPrefix != ".") {
                val match = candidates.firstOrNull { it.second.startsWith(subnetPrefix) }
                if (match != null) return match.second
            }
            candidates.firstOrNull { it.first.contains("p2p", ignoreCase = true) }
                ?.let { return it.second }
            candidates.firstOrNull { it.first.startsWith("wlan", ignoreCase = true) }
                ?.let { return it.second }
            return candidates.firstOrNull()?.second
        } catch (e: Exception) {
            Logs.d("OTA固件升级：获取本地IP失败 ${e.message}")
            return null
        }
    }

    /**
     * The extension is dropped and the text after the last underscore is kept. "fw_V1.2.bin"
     * becomes "ota_firmware_V1.2.cpio". A suffix containing a space or non-ASCII characters, such
     * as "固件", falls back to "ota_firmware.cpio".
     */
    fun buildAsciiFileName(originalName: String): String {
        val base = originalName.substringBeforeLast('.')
        val suffix = base.substringAfterLast('_')
        val asciiOnly = suffix.all { ch -> ch.code in 33..126 }
        return if (asciiOnly && suffix.isNotEmpty()) "ota_firmware_$suffix.cpio" else "ota_firmware.cpio"
    }

    /**
     * Uses the high-performance WiFi mode so WiFi stays active during the transfer. A missing
     * service or any error is only logged and does not stop the upgrade.
     */
    fun acquireWifiLock() {
        try {
            val wm = App.context.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                ?: return
            wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "OtaHttpTransfer").apply {
                acquire()
            }
            Logs.d("OTA固件升级：已获取 WifiLock 防止 WiFi 休眠")
        } catch (e: Exception) {
            Logs.d("OTA固件升级：获取 WifiLock 失败: ${e.message}")
        }
    }

    /**
     * Releases only if the lock is held, and clears the reference either way. Errors are swallowed
     * so teardown can continue.
     */
    fun releaseWifiLock() {
        try {
            wifiLock?.let { if (it.isHeld) it.release() }
        } catch (_: Exception) {
        }
        wifiLock = null
    }

    /**
     * Performs the same teardown as stopSession, but the released flag makes every later
     * performOta call throw.
     */
    fun release() {
        released = true
        releaseWifiLock()
        tcpClient.disconnect()
        httpServer.stop()
        Logs.d("OTA固件升级：OtaManager 已释放")
    }
}
