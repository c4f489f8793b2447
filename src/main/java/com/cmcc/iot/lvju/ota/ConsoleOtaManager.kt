/*
 * Runs a firmware upgrade of a Bluetooth console device as one suspending call. It sends each
 * command through BluetoothDeviceManager, then suspends on a single stored continuation until the
 * registered listener delivers a reply for command 36 to 40. The steps run strictly in order: ask
 * for support, erase sectors for type 1, send 200-byte packets, verify, wait 20 s, reconnect, then
 * poll the version. The flags running, sessionActive, abortSent and lastState are shared between
 * start and requestAbort, so an abort from another caller can wake the pending wait and stop the
 * flow at the next checkpoint. Only one command may await its reply at a time, and every failure
 * surfaces as an exception.
 */
package com.cmcc.iot.lvju.ota

import com.cmcc.iot.lvju.entity.FirmwareItem
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.model.ble.BluetoothDeviceManager
import com.cmcc.model.ble.BluetoothMsgListener
import com.cmcc.model.ble.model.BleCmdStatus
import java.io.File
import java.io.FileInputStream
import java.io.RandomAccessFile
import java.util.concurrent.CancellationException
import java.util.zip.CRC32
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

/**
 * 中控升级流程管理器。
 *
 * 流程（首版固定 offset=0 从头传输）：
 *   1. 下发升级指令，询问设备是否支持
 *   2. [仅固件类型 1] 擦除目标扇区（先查询目标基址，再按 4KB 扇区逐个擦除）
 *   3. 逐包传数据（200 字节/包，失败重传 ≤3 次）
 *   4. 下发校验指令，等待全局 CRC32 校验结果
 *   5. 校验通过 → 设备开始烧写 → 延迟 20s → 主动断开并重连 BLE
 *   6. 轮询版本一致性查询，30 秒内 resultCode=0x00 即表示升级成功
 *
 * 任意一步失败 → 抛异常。用户取消见 [requestAbort]。
 *
 * 发命令后挂起等待回包，onConsoleOtaReply 命中时唤醒。
 * 收发顺序执行，单 continuation 无需并发队列。
 */
class ConsoleOtaManager {

    /**
     * The getter is re-evaluated on every access, so each use goes through
     * BluetoothDeviceManager.getInstance() again.
     */
    private val manager: BluetoothDeviceManager
        get() = BluetoothDeviceManager.getInstance()

    /** 当前等待的回包 continuation（命令字 36~40 的回包） */
    private var cont: CancellableContinuation<List<Int>>? = null
    /**
     * Created once by ensureListener and reused across upgrades; release unregisters it and sets
     * it back to null.
     */
    private var listener: BluetoothMsgListener? = null
    /** 状态变化回调（驱动 UI） */
    var onStateChange: ((ConsoleOtaState) -> Unit)? = null
    /** 传输进度回调 (0-100, 描述) */
    var onProgress: ((Int, String) -> Unit)? = null

    /** 本次升级已走过的最后状态，供 [allowsUserCancel] / [requestAbort] 判断。 */
    private var lastState: ConsoleOtaState = ConsoleOtaState.Idle
    /**
     * 设备侧升级会话是否已建立（设备已回复支持升级，校验指令下发前）。
     * 与 [running] 分离：[running] 只表示「升级流程仍活着」；
     * 仅本标记为真时用户取消才下发取消命令。
     */
    private var sessionActive: Boolean = false
    /** 用户已取消：之后遇检查点抛 CancellationException，不再继续 */
    private var abortSent: Boolean = false
    /** 升级流程是否仍活着（从 [start] 进入到成功/失败/取消）；供 [requestAbort] 判断是否需下发取消命令 */
    private var running: Boolean = false

    /** 当前升级状态下是否允许用户取消。 */
    fun allowsUserCancel(): Boolean {
        // Once an abort has been requested, or no upgrade is running, the UI may not offer cancel
        // again, whatever the last state was.
        if (abortSent || !running) return false
        return lastState.allowsUserCancel()
    }

    private fun emitState(s: ConsoleOtaState) {
        // lastState is stored before the callback runs, so a callback that calls allowsUserCancel
        // already sees the new state.
        lastState = s
        onStateChange?.invoke(s)
    }

    private fun throwIfAborted() {
        // Called at checkpoints between steps and packets; a plain CancellationException lets the
        // abort leave start without being mistaken for an OtaException.
        if (abortSent) throw CancellationException("用户取消升级")
    }

    // ================= 公开入口 =================

    /**
     * 同步请求取消升级：设置 abortSent → 取消 continuation（唤醒 waitReply）；
     * 设备侧会话已建立且蓝牙已连接时下发 action=1 取消命令。
     * 返回值「本次调用是否取消了进行中的升级」。
     */
    fun requestAbort(): Boolean {
        // A repeated abort is a no-op and reports false, because abortSent stays set until the
        // next start resets it.
        if (abortSent) return false
        // After Success the abort does not count as cancelling a running upgrade.
        val wasRunning = running && lastState != ConsoleOtaState.Success
        // Both values are computed before sessionActive is cleared just below, otherwise the
        // cancel command could never be chosen.
        val shouldSendAbort = sessionActive && wasRunning
        // 立即清掉设备会话标记，再标记已取消并唤醒等待中的回包
        sessionActive = false
        abortSent = true
        // Cancelling the continuation makes the suspended waitReply throw CancellationException,
        // which the retry loops do not catch because they only catch TimeoutCancellationException.
        cancel()
        if (!wasRunning) return false
        if (!shouldSendAbort) {
            Logs.d("中控OTA：已取消本地升级（无需下发 0x25）")
            return true
        }
        if (!manager.isConnected()) {
            Logs.d("中控OTA：蓝牙未连接，无法发送 0x25 取消")
            return true
        }
        try {
            // action=1 取消，不携带固件数据
            manager.sendConsoleOtaData(1, 0, 0, 0, ByteArray(0))
            Logs.d("中控OTA：已发送 0x25 action=1 取消OTA")
        } catch (e: Exception) {
            // 发送失败仅记录，不影响取消结果
            Logs.d("中控OTA：发送 0x25 取消失败 ${e.message}")
        }
        return true
    }

    /**
     * 执行完整升级流程。挂起直至成功或抛 [OtaException]。
     * 入参即本地已下载完成的 [FirmwareItem]。
     */
    suspend fun start(item: FirmwareItem) {
        val file = File(item.localFilePath)
        // Rejects an empty file up front, since zero length would give zero packets and zero
        // sectors.
        if (!file.exists() || file.length() <= 0) throw OtaException("升级包文件不存在或为空")
        // 仅支持固件类型 1 / 2
        if (item.firmwareType != 1 && item.firmwareType != 2) {
            throw OtaException("不支持的固件类型：${item.firmwareType}")
        }
        // 重置上次升级残留的设备会话 / 取消状态
        sessionActive = false
        // Resetting abortSent here is what allows a new upgrade after an earlier abort.
        abortSent = false
        running = true
        try {
            // The listener is registered before the first command is sent, so the first reply has
            // somewhere to land.
            ensureListener()
            emitState(ConsoleOtaState.Preparing)
            throwIfAborted()

            val fwSize = file.length()
            // For type 1 the CRC covers only the bytes after the 256-byte header, while fwSize
            // stays the full file length.
            val crc32 = computeCrc32(file, item.firmwareType)
            val version = versionToBytes(item.upgradeVersion)

            Logs.d("中控OTA：准备固件 type=${item.firmwareType} size=$fwSize crc=$crc32 version=${item.upgradeVersion}")

            // 1. 下发升级指令，等设备回复是否支持
            currentCoroutineContext().ensureActive()
            throwIfAborted()
            emitState(ConsoleOtaState.SendingUpgrade)
            onProgress?.invoke(0, "下发升级指令...")
            // The same call is made again at verification with the last argument true; here false
            // selects the upgrade request.
            manager.sendConsoleOtaUpgradeOrVerify(item.firmwareType, fwSize, crc32, version, 0, false)
            // A timeout here is not caught, so no reply within 5 s ends the upgrade with
            // TimeoutCancellationException.
            val askReply = waitReply(5_000)
            throwIfAborted()
            // An empty reply maps to -1 and falls into the else branch as an unknown code.
            when (val code = askReply.getOrNull(0) ?: -1) {
                0 -> { /* 支持 */ }
                // Only code 1 uses the dedicated unsupported exception; codes such as 2 to 5 take
                // the generic path with their description.
                1 -> throw OtaUnsupportedException("设备当前不支持本次升级（resultCode=0x${code.toString(16)}）：${describeUpgradeCode(code)}")
                else -> throw OtaException("设备不支持本次升级（resultCode=0x${code.toString(16)}）：${describeUpgradeCode(code)}")
            }
            // 设备已回复支持，会话建立 ⇒ 此后取消须下发取消命令
            sessionActive = true
            Logs.d("中控OTA：设备回复支持升级")

            // 2. 仅固件类型 1 需要先擦除目标扇区
            if (item.firmwareType == 1) {
                emitState(ConsoleOtaState.Erasing)
                eraseBleSectors(fwSize)
            }

            // 3. 逐包传数据
            emitState(ConsoleOtaState.SendingData)
            sendFirmwareData(file, fwSize)

            // 4. 下发校验指令，等全局 CRC32 校验结果
            sessionActive = false
            emitState(ConsoleOtaState.Verifying)
            onProgress?.invoke(100, "传输完成，正在校验...")
            manager.sendConsoleOtaUpgradeOrVerify(item.firmwareType, fwSize, crc32, version, 0, true)
            val verifyReply = waitReply(5_000)
            when (val code = verifyReply.getOrNull(0) ?: -1) {
                0 -> { /* 全局 CRC32 校验通过 */ }
                // Codes 1, 5 and 6 and unknown codes fail the same way; they differ only through
                // describeVerifyCode.
                1, 5, 6 -> throw OtaException("固件校验失败（resultCode=0x${code.toString(16)}）：${describeVerifyCode(code)}")
                else -> throw OtaException("固件校验失败（resultCode=0x${code.toString(16)}）：${describeVerifyCode(code)}")
            }
            Logs.d("中控OTA：全局校验通过，设备开始烧写")

            // 5. 烧写中 → 延时 20s 后主动断开重连 BLE
            emitState(ConsoleOtaState.WaitingBurn)
            Logs.d("中控OTA：0x26 校验通过，延时 20s 后开始重连")
            // The wait is a fixed 20 s and does not check abortSent, so an abort during it is only
            // noticed at a later wait.
            delay(20_000)
            emitState(ConsoleOtaState.Reconnecting)
            reconnectAndWait()

            // 6. 定时查询版本一致性——30 秒内 resultCode=0x00 即成功
            emitState(ConsoleOtaState.WaitingBurn)
            pollVersion(item.firmwareType, version)

            // pollVersion 正常返回即升级成功
            running = false
            sessionActive = false
            onProgress?.invoke(100, "升级完成")
            emitState(ConsoleOtaState.Success)
            Logs.d("中控OTA：升级成功")
        } finally {
            // 任何路径退出（成功 / 异常 / 外层取消）均关闭 running
            running = false
        }
    }

    /**
     * 擦除目标扇区：先查询目标基址（SN=0），再按 4KB 扇区逐个擦除（SN=1），
     * 直至全部扇区返回 resultCode=0x00。
     */
    private suspend fun eraseBleSectors(firmwareSize: Long) {
        // 第 0 步：查询目标基址
        manager.sendConsoleOtaErase(0, 1, 0L)
        // The base-address query itself is not retried; one timeout or a nonzero code ends the
        // upgrade.
        val baseReply = waitReply(5_000)
        if ((baseReply.getOrNull(0) ?: -1) != 0) {
            throw OtaException("查询目标基址失败（resultCode=0x${(baseReply.getOrNull(0) ?: -1).toString(16)}）")
        }
        // 回复 data = [resultCode, 基址 4 字节, ...]，基址为 UInt32 大端
        val baseAddress = readInt32Be(baseReply, offset = 1)
        Logs.d("中控OTA：查询到目标基址 0x${baseAddress.toString(16)}")

        // 第 1 步：按 4KB 扇区逐扇区擦除整固件
        val sectorSize = 4096L
        // This is a ceiling division: a firmware of 10000 bytes gives (10000 + 4095) / 4096 = 3
        // sectors.
        val sectorCount = ((firmwareSize + sectorSize - 1) / sectorSize).toInt()
        Logs.d("中控OTA：需擦除 $sectorCount 个扇区（firmwareSize=$firmwareSize）")
        repeat(sectorCount) { i ->
            throwIfAborted()
            // With 3 sectors, the addresses are base, base + 4096 and base + 8192.
            val address = baseAddress + i.toLong() * sectorSize
            // Progress is reported before each erase and capped at 99: with 3 sectors it reads 0,
            // 33 and 66.
            onProgress?.invoke(
                ((i * 100) / sectorCount).coerceIn(0, 99),
                "擦除目标扇区 ${i + 1}/$sectorCount",
            )
            eraseOneSector(address)
        }
        Logs.d("中控OTA：全部目标扇区擦除完成（ERASE_DONE）")
    }

    /** 擦除单个扇区至 resultCode=0x00；超时、0x01、0x05（设备忙）重试 ≤3 次 */
    private suspend fun eraseOneSector(eraseAddress: Long) {
        // One counter is shared by timeouts, code 1 and code 5, so a sector is sent at most four
        // times in total before failing.
        var retry = 0
        while (true) {
            manager.sendConsoleOtaErase(1, 1, eraseAddress)
            val reply = try {
                waitReply(5_000)
            } catch (e: TimeoutCancellationException) {
                if (++retry > 3) throw OtaException("扇区擦除超时（addr=0x${eraseAddress.toString(16)}），已重试 3 次")
                Logs.d("中控OTA：擦除 addr=0x${eraseAddress.toString(16)} 超时（第 $retry 次）")
                continue
            }
            when (val code = reply.getOrNull(0)) {
                0 -> return
                // Code 1 resends at once, and code 5 also resends when the loop repeats; neither
                // case waits between attempts.
                1 -> if (++retry <= 3) continue else
                    throw OtaException("扇区擦除失败（addr=0x${eraseAddress.toString(16)}, resultCode=0x01），已重试 3 次")
                5 -> {
                    // 设备忙 → 重试
                    if (++retry > 3) throw OtaException("扇区擦除设备忙（addr=0x${eraseAddress.toString(16)}），已重试 3 次")
                    Logs.d("中控OTA：擦除 addr=0x${eraseAddress.toString(16)} 设备忙（第 $retry 次）")
                }
                else -> throw OtaException("扇区擦除异常（addr=0x${eraseAddress.toString(16)}, resultCode=0x${(code ?: -1).toString(16)}）")
            }
        }
    }

    /**
     * 按 200 字节分包传固件数据，最后一包 packageType=1。
     * 每包等待回复，由 [sendOnePacket] 按 resultCode 处理重传 / 中止。
     */
    private suspend fun sendFirmwareData(file: File, totalSize: Long) {
        val packetSize = 200
        // A 450-byte file gives 3 packets of 200, 200 and 50 bytes, and only the 50-byte one has
        // packageType 1.
        val totalPackets = ((totalSize + packetSize - 1) / packetSize).toInt()
        var sendOffset = 0L
        var pktNum = 0
        RandomAccessFile(file, "r").use { raf ->
            while (sendOffset < totalSize) {
                throwIfAborted()
                val chunkSize = minOf(packetSize.toLong(), totalSize - sendOffset).toInt()
                val payload = ByteArray(chunkSize)
                // The file is seeked explicitly for each packet, so each read starts at the
                // packet's own offset.
                raf.seek(sendOffset)
                raf.readFully(payload)
                val isLast = (sendOffset + chunkSize >= totalSize)
                val packageType = if (isLast) 1 else 0

                // 发送并等回复，按 resultCode 分支
                sendOnePacket(packageType, pktNum, sendOffset.toInt(), payload)

                // Progress counts the bytes sent including this packet: for 450 bytes it reads 44,
                // 88 and then 100.
                val progress = ((sendOffset + chunkSize) * 100 / totalSize).toInt().coerceIn(0, 100)
                onProgress?.invoke(progress, "固件传输中 ${pktNum + 1}/$totalPackets")
                sendOffset += chunkSize
                pktNum++
            }
        }
    }

    /**
     * 发单包并按 resultCode 处理：0x00 / 0x02 视为本包完成；
     * 0x01、0x03、0x04、0x06、0x07、超时及未知结果重传 ≤3 次；0x05、0x08~0x0A 中止。
     */
    private suspend fun sendOnePacket(packageType: Int, seq: Int, offset: Int, data: ByteArray) {
        // The retry counter is local to one packet, so each packet gets its own three resends.
        var retry = 0
        while (true) {
            throwIfAborted()
            manager.sendConsoleOtaData(0, packageType, seq, offset, data)
            val reply = try {
                waitReply(5_000)
            } catch (e: TimeoutCancellationException) {
                retry++
                Logs.d("中控OTA：seq=$seq 回复超时（第 $retry 次）")
                if (retry > 3) throw OtaException("固件传输超时（seq=$seq），已重传 3 次")
                continue
            }
            when (val code = reply.getOrNull(0) ?: -1) {
                0 -> return  // 成功
                2 -> return  // 视为本包已收
                // Falling out of the when repeats the loop, which resends the same seq, offset and
                // data.
                1, 3, 4, 6, 7 -> {
                    if (++retry > 3) {
                        throw OtaException("固件分包传输失败（seq=$seq, resultCode=0x${code.toString(16)}），已重传 3 次")
                    }
                    Logs.d("中控OTA：seq=$seq 需重传 resultCode=0x${code.toString(16)}（第 $retry 次）")
                }
                5, 8, 9, 10 -> throw OtaException("固件分包传输失败（seq=$seq, resultCode=0x${code.toString(16)}）")
                else -> if (++retry <= 3) continue
                    else throw OtaException("固件分包传输异常（seq=$seq, resultCode=0x${code.toString(16)}）")
            }
        }
    }

    /**
     * 校验通过后：主动断开当前连接并重连。
     * 先等旧连接断开（最多 15 秒），再等重新连接成功（15 秒超时，超时抛 [OtaException]）。
     */
    private suspend fun reconnectAndWait() {
        Logs.d("中控OTA：主动断开并重连 BLE")
        manager.reconnect()
        // 先等旧连接断开，避免把旧连接误判为重连成功，最多 15 秒
        val disconnectDeadline = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < disconnectDeadline) {
            if (!manager.isConnected()) {
                Logs.d("中控OTA：旧连接已断开")
                break
            }
            delay(300)
        }
        val startedAt = System.currentTimeMillis()
        val deadline = startedAt + 15_000
        // Connection state is polled every 300 ms because no connect event is awaited here.
        while (System.currentTimeMillis() < deadline) {
            if (manager.isConnected()) {
                Logs.d("中控OTA：重连并鉴权成功")
                // 稍等链路稳定后再继续后续查询
                delay(500)
                return
            }
            delay(300)
        }
        throw OtaException("中控OTA：重连超时")
    }

    /**
     * 轮询版本一致性查询：resultCode=0x00 即版本一致、判定升级成功；
     * 其余结果（0x01 版本尚未一致、0x0C 烧写中、未知）或回复超时均间隔 3 秒后继续查询，
     * 30 秒内未一致即失败。
     */
    private suspend fun pollVersion(firmwareType: Int, versionBytes: ByteArray) {
        // The deadline is only checked before each query, so the last query with its 5 s wait and
        // 3 s pause can run past 30 s.
        val deadline = System.currentTimeMillis() + 30_000
        var lastCode = -1
        var attempt = 0
        while (System.currentTimeMillis() < deadline) {
            attempt++
            manager.sendConsoleOtaVersionQuery(firmwareType, versionBytes)
            val reply = try {
                waitReply(5_000)
            } catch (e: TimeoutCancellationException) {
                Logs.d("中控OTA：版本查询超时（第 $attempt 次），继续轮询")
                delay(3_000)
                continue
            }
            // Kept for the final error message; it stays -1 if every query timed out.
            lastCode = reply.getOrNull(0) ?: -1
            when (lastCode) {
                0 -> {
                    Logs.d("中控OTA：版本一致，升级成功")
                    return
                }
                1 -> Logs.d("中控OTA：版本暂不一致（第 $attempt 次），升级中正常现象，跳过继续轮询")
                12 -> Logs.d("中控OTA：烧写中，请稍后查询（第 $attempt 次）")
                else -> Logs.d("中控OTA：版本查询未知结果 resultCode=$lastCode（第 $attempt 次）")
            }
            delay(3_000)
        }
        throw OtaException("升级失败：30秒内版本校验未通过（最后 resultCode=0x${lastCode.toString(16)}）")
    }

    // ================= 回包等待 =================

    /** 挂起等待下一条回包，超时抛 TimeoutCancellationException */
    private suspend fun waitReply(timeoutMs: Long): List<Int> =
        withTimeout(timeoutMs) {
            // A new wait overwrites cont, so only the most recent caller can receive the next
            // reply.
            suspendCancellableCoroutine<List<Int>> { c ->
                cont = c
                // 被取消时仅清自己的 continuation，不影响后续 waitReply
                c.invokeOnCancellation { if (cont === c) cont = null }
            }
        }

    private fun onReply(data: List<Int>) {
        // A reply that arrives while nothing is waiting is dropped, so a late reply is not carried
        // over to the next command.
        val c = cont ?: return
        // cont is cleared before resuming, so each reply resumes at most one wait.
        cont = null
        if (c.isActive) c.resume(data)
    }

    private fun ensureListener() {
        if (listener != null) return
        listener = object : BluetoothMsgListener {
            override fun onConsoleOtaReply(cmd: Int, data: List<Int>?) {
                when (cmd) {
                    // Replies to any other command number are ignored, and a null payload becomes
                    // an empty list.
                    36, 37, 38, 39, 40 -> onReply(data ?: emptyList())
                }
            }
            override fun downwardResult(result: Boolean, code: Int) { /* OTA 不使用 */ }
            override fun onUIMsgListener(msg: BleCmdStatus?) { /* 不走此通道 */ }
        }
        manager.addBluetoothMsgListener(listener!!)
    }

    /** 取消：唤醒等待回包的 continuation，让升级协程尽快退出。 */
    fun cancel() {
        // This only wakes a pending wait; unlike requestAbort it sets no flag, so code that is not
        // waiting keeps running.
        cont?.cancel()
        cont = null
    }

    /** 关闭：取消升级并移除监听 */
    fun release() {
        // The abort runs before the listener is removed, so a pending wait is cancelled rather
        // than left without any reply source.
        requestAbort()
        listener?.let { manager.removeBluetoothMsgListener(it) }
        listener = null
    }

    // ================= CRC32 计算 =================

    /**
     * 计算固件部分 CRC32。
     * 固件类型 1 跳过前 256 字节头部，从第 256 字节起算到文件末尾；其余类型从文件开头算起。
     */
    private fun computeCrc32(file: File, firmwareType: Int): Long {
        // Skipping the 256-byte header matches the type-1 rule used for the CRC sent in the
        // upgrade and verify commands.
        val skipBytes = if (firmwareType == 1) 256L else 0L
        val crc = CRC32()
        val buf = ByteArray(8 * 1024)
        FileInputStream(file).use { ins ->
            if (skipBytes > 0) {
                ins.skip(skipBytes)
            }
            var n: Int
            // The whole remaining file is read in 8 KB blocks until end of file.
            while (ins.read(buf).also { n = it } != -1) crc.update(buf, 0, n)
        }
        return crc.value
    }

    /**
     * 版本字符串 → 4 字节。去掉 v/V 前缀后恰为 4 个字符则直接取其字节；
     * 否则按点/下划线/横线分隔取前 4 段数值（限定 0~255，缺省为 0）
     */
    private fun versionToBytes(version: String): ByteArray {
        val v = version.trim().removePrefix("v").removePrefix("V")
        // Any 4-character string, such as "1.23", is sent as its raw character bytes instead of
        // being parsed as numbers.
        if (v.length == 4) return v.toByteArray()
        val parts = v.split(".", "_", "-")
        return ByteArray(4) { i ->
            (parts.getOrNull(i)?.toIntOrNull() ?: 0).coerceIn(0, 255).toByte()
        }
    }

    /** 读取 data[offset..offset+3] 为 UInt32 大端（用于查询目标基址回复的基址字段） */
    private fun readInt32Be(data: List<Int>, offset: Int): Long {
        // Bytes 0x08, 0x00, 0x10 and 0x00 at the given offset give 0x08001000, with each earlier
        // byte shifted 8 bits higher.
        var result = 0L
        for (i in 0 until 4) {
            val b = (data.getOrNull(offset + i) ?: 0).toLong()
            result = (result shl 8) or b
        }
        return result
    }

    /**
     * Used only for the text of the upgrade-request exception; the code passed in has already been
     * chosen.
     */
    private fun describeUpgradeCode(code: Int): String = when (code) {
        0x00 -> "支持"
        0x01 -> "不支持"
        0x02 -> "Flash 空间不足"
        0x03 -> "电量不足"
        0x04 -> "固件版本不兼容"
        0x05 -> "设备忙"
        else -> "未知"
    }

    private fun describeVerifyCode(code: Int): String = when (code) {
        0x00 -> "全局 CRC32 校验通过"
        0x01 -> "CRC32 校验不通过"
        0x05 -> "设备忙，当前设备环境暂不支持烧录"
        0x06 -> "超时，固件数据不完整"
        else -> "未知"
    }

    companion object
}


/**
 * Only the four states before verification allow cancelling; from Verifying onward the device has
 * the whole image, and the UI hides cancel.
 */
internal fun ConsoleOtaState.allowsUserCancel(): Boolean =
    when (this) {
        ConsoleOtaState.Preparing,
        ConsoleOtaState.SendingUpgrade,
        ConsoleOtaState.Erasing,
        ConsoleOtaState.SendingData,
        -> true
        else -> false
    }

/** 中控 OTA 升级状态 */
enum class ConsoleOtaState {
    Idle, Preparing, SendingUpgrade, Erasing, SendingData, Verifying, WaitingBurn, Reconnecting, Success, Failed
}
