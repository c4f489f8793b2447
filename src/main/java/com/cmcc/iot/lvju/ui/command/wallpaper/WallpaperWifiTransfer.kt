/*
 * Sends files from the phone to the meter over Wi-Fi. A local HTTP server on the phone serves each
 * file, and a TCP link carries the control frames. transferFiles marks the meter link busy in
 * OtaManager, builds the download URL from the phone's LAN IP, holds a Wi-Fi lock, starts the
 * server and connects, then passes each file to transferOne. Its finally block tears all of this
 * down and clears the busy flag. transferOne runs start, URL, download wait, MD5 and verify wait
 * as one round, and the volatile stopped flag set by stop is checked between steps.
 */
package com.cmcc.iot.lvju.ui.command.wallpaper

import android.content.Context
import android.net.wifi.WifiManager
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.ota.OtaException
import com.cmcc.iot.lvju.ota.OtaHttpServer
import com.cmcc.iot.lvju.ota.OtaManager
import com.cmcc.iot.lvju.ota.OtaTcpClient
import com.cmcc.iot.lvju.ota.OtaTcpException
import com.cmcc.iot.lvju.ota.OtaViewModel
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/**
 * 手机↔仪表 Wi-Fi 传输：TCP 流程指令 + HTTP 下载；
 * 指令 0x20 起传、0x21 URL、0x22 MD5。
 */
class WallpaperWifiTransfer(
    private val wifi: OtaViewModel,
    /** 手机侧 HTTP 监听端口 */
    private val httpPort: Int = 8888,
    /** 0x20 开始传输指令 / 0x21 下载地址 / 0x22 校验 MD5 */
    private val tagStart: Byte = 0x20.toByte(),
    private val tagUrl: Byte = 0x21.toByte(),
    private val tagMd5: Byte = 0x22.toByte(),
    /** 手机 HTTP 下载路径（/<urlPath>） */
    private val urlPath: String = "wallpaper",
    private val label: String = "壁纸",
    private val logTag: String = "自定义壁纸"
) {
    /**
     * One TCP client is shared by every file and retry, and it is reconnected only when
     * isConnected is false.
     */
    private val tcp = OtaTcpClient()
    private val http = OtaHttpServer(httpPort, logTag)
    /**
     * Once set, this is never cleared, so any later transferFiles call on this instance throws
     * CancellationException at once.
     */
    @Volatile
    private var stopped = false

    /**
     * May run on another thread while a transfer is active. The catch blocks in transferOne check
     * stopped, so TCP errors raised after this call surface as cancellation, not as a failed
     * round.
     */
    fun stop() {
        stopped = true
        tcp.disconnect()
        http.stop()
        releaseWifiLock()
    }

    /** 逐张传输，返回传输成功的 id 集合。 */
    suspend fun transfer(
        items: List<MeterWallpaperItem>,
        onProgress: (Int, String) -> Unit
    ): Set<String> {
        if (items.isEmpty()) return emptySet()
        // The slot sent to the meter comes from resourceId() and the file from the item's path.
        return transferFiles(items.map {
            MeterTransferFile(it.id, it.resourceId(), File(it.path))
        }, onProgress)
    }

    /** 逐文件传输，返回传输成功的 id 集合。 */
    suspend fun transferFiles(
        items: List<MeterTransferFile>,
        onProgress: (Int, String) -> Unit
    ): Set<String> {
        if (items.isEmpty()) return emptySet()
        if (stopped) throw CancellationException("已取消${label}传输")
        // This shared flag keeps an OTA upgrade and this transfer from using the meter link at the
        // same time.
        if (OtaManager.meterLinkBusy) {
            throw OtaException("仪表升级进行中，请稍后再传$label")
        }
        OtaManager.meterLinkBusy = true
        // Holds only ids the meter confirmed; missing and failed files are simply left out.
        val transferred = mutableSetOf<String>()
        try {
            val localIp = wifi.currentLocalIp()
                ?: throw OtaException("无法获取手机局域网 IP")
            val url = "http://${localIp}:$httpPort/$urlPath"
            val urlBytes = url.toByteArray(Charsets.UTF_8)
            // This check runs before the lock, server and TCP connection are set up.
            if (urlBytes.size > 255) throw OtaException("${label}下载地址过长")

            acquireWifiLock()
            http.start()
            if (!tcp.isConnected) tcp.connect()

            items.forEachIndexed { index, item ->
                currentCoroutineContext().ensureActive()
                if (stopped) throw CancellationException("已取消${label}传输")
                val file = item.file
                if (!file.exists()) {
                    Logs.d("${label}传输：文件不存在，跳过 ${item.id}")
                    return@forEachIndexed
                }
                // Each file owns an integer slice of the total. With 3 items, base is 0, 33 and
                // 66.
                val base = index * 100 / items.size
                onProgress(base, "正在传输 ${index + 1}/${items.size}")
                val ok = transferOne(item.slot, file, url) { filePercent ->
                    val overall = base + (100 / items.size) * filePercent / 100
                    onProgress(overall, "正在传输 ${index + 1}/${items.size}")
                }
                if (ok) {
                    transferred.add(item.id)
                    onProgress((index + 1) * 100 / items.size, "已完成 ${index + 1}/${items.size}")
                } else {
                    Logs.d("${label}传输：槽位 ${item.slot} 失败，跳过")
                }
            }
            return transferred
        } finally {
            tcp.disconnect()
            http.stop()
            releaseWifiLock()
            OtaManager.meterLinkBusy = false
        }
    }

    /**
     * 传一个文件：START→URL 握手 → 等仪表下载 → 发送 MD5 → 等校验结果；
     * 整轮失败最多共尝试 3 次。
     */
    /** onFileProgress：本文件仪表下载进度 0..100（供调用方折算总进度）。 */
    private suspend fun transferOne(
        slot: Int,
        file: File,
        url: String,
        onFileProgress: (Int) -> Unit
    ): Boolean {
        // The digest is computed once per file and reused across all three rounds.
        val md5 = md5(file)
        // return@repeat abandons the current round and starts the next; only a verified round
        // returns true.
        repeat(3) { round ->
            if (stopped) return false
            try {
                if (!tcp.isConnected) tcp.connect()
                http.setFile(file)
                // 按 HTTP 已下载字节换算进度，仅在百分比变化时回调
                var lastShown = -1
                // The closure is rebuilt each round, so lastShown restarts at -1 and a retry
                // reports progress from the start again.
                http.setOnDownloadProgress { done, total ->
                    if (total > 0) {
                        // For example, done=512 and total=2048 give 25.
                        val p = (done * 100 / total).toInt().coerceIn(0, 100)
                        if (p != lastShown) {
                            lastShown = p
                            onFileProgress(p)
                        }
                    }
                }

                Logs.d("${label}传输：第${round + 1}次 slot=0x${slot.toString(16)} size=${file.length()}")
                tcp.sendFrame(tagStart, startPayload(slot, file.length()))
                // An ack code other than 0 counts as rejection of this step.
                if (tcp.waitForAck(15000) != 0) return@repeat
                tcp.sendFrame(tagUrl, url.toByteArray(Charsets.UTF_8))
                if (tcp.waitForAck(15000) != 0) return@repeat
                if (!waitDownload()) return@repeat
                tcp.sendFrame(tagMd5, md5)
                if (waitVerified()) return true
            } catch (e: CancellationException) {
                throw e
            } catch (e: OtaTcpException) {
                if (stopped) throw CancellationException("已取消${label}传输")
                Logs.d("${label}传输：通信失败 ${e.message}")
                // The link is dropped so the next round reconnects from scratch. Other exceptions
                // keep the connection.
                tcp.disconnect()
            } catch (e: Exception) {
                if (stopped) throw CancellationException("已取消${label}传输")
                Logs.d("${label}传输：异常 ${e.message}")
            }
        }
        return false
    }

    /** 等仪表下载结果：1=失败 2=完成，其余继续等待，总时限 90s。 */
    private suspend fun waitDownload(): Boolean {
        val start = System.currentTimeMillis()
        val totalTimeoutMs = 90000L
        // The deadline uses the wall clock. Each wait is capped at 15 s, so stopped is rechecked
        // between waits.
        while (System.currentTimeMillis() - start < totalTimeoutMs) {
            if (stopped) return false
            val remain = totalTimeoutMs - (System.currentTimeMillis() - start)
            try {
                // Codes other than 1 and 2 (such as progress acks) keep the loop waiting.
                when (tcp.waitForAck(remain.coerceAtMost(15000))) {
                    1 -> return false
                    2 -> return true
                }
            } catch (_: OtaTcpException) {
                // 连接已断开则判下载失败，否则继续等待
                if (stopped || !tcp.isConnected) return false
            }
        }
        return false
    }

    /** 等仪表校验结果。 */
    private suspend fun waitVerified(): Boolean {
        val start = System.currentTimeMillis()
        val timeoutMs = 20000L
        // Allows 20 s in total, waiting at most 10 s per ack.
        while (System.currentTimeMillis() - start < timeoutMs) {
            if (stopped) return false
            val remain = timeoutMs - (System.currentTimeMillis() - start)
            val code = try {
                tcp.waitForAck(remain.coerceAtMost(10000))
            } catch (_: OtaTcpException) {
                // Unlike waitDownload, any TCP error here fails the round immediately.
                return false
            }
            when (code) {
                1, 4 -> return false  // 失败
                5 -> return true      // 校验成功
            }
            // 其余继续等待
        }
        return false
    }

    /**
     * Builds five bytes: the slot, then the size as a big-endian 32-bit value. A size of 70000
     * becomes 00 01 11 70.
     */
    private fun startPayload(slot: Int, size: Long): ByteArray {
        val s = size.toInt()
        return byteArrayOf(
            slot.toByte(),
            (s ushr 24).toByte(), (s ushr 16).toByte(),
            (s ushr 8).toByte(), s.toByte()
        )
    }

    /**
     * Reads the file in 8 KB chunks so large files are never held in memory whole.
     */
    private fun md5(file: File): ByteArray {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buf = ByteArray(8192)
            while (true) {
                val n = input.read(buf)
                if (n <= 0) break
                digest.update(buf, 0, n)
            }
        }
        return digest.digest()
    }

    /**
     * Holds a lock only between acquireWifiLock and releaseWifiLock, and is null otherwise.
     */
    private var wifiLock: WifiManager.WifiLock? = null

    /**
     * A failure here is only logged, and the transfer continues without the lock.
     */
    private fun acquireWifiLock() {
        try {
            val wm = App.context.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                ?: return
            @Suppress("DEPRECATION")
            val lock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "WallpaperHttp")
            lock.acquire()
            wifiLock = lock
        } catch (e: Exception) {
            Logs.d("${label}传输：获取 WifiLock 失败 ${e.message}")
        }
    }

    private fun releaseWifiLock() {
        try {
            val lock = wifiLock
            // Both stop and the finally block call this, so the isHeld check keeps a second call
            // from releasing twice.
            if (lock?.isHeld == true) lock.release()
        } catch (_: Exception) {}
        wifiLock = null
    }

    companion object
}
