/*
 * Runs a firmware upgrade for one device type over a Bluetooth OTA channel, driven as a single
 * suspending call to start. Each protocol step writes a packet through BluetoothDeviceManager and
 * then suspends on a continuation stored in a field. A listener, registered once, resumes that
 * continuation when the matching reply, notify-enable result or MTU change arrives. requestAbort
 * cancels any pending continuation and sets a flag that every loop checks, so cancellation
 * surfaces as CancellationException inside start. State changes go to onStateChange, and progress
 * goes to onProgress.
 */
package com.cmcc.iot.lvju.ota

import com.cmcc.iot.lvju.entity.FirmwareItem
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.model.ble.BluetoothDeviceManager
import com.cmcc.model.ble.BluetoothMsgListener
import com.cmcc.model.ble.model.BleCmdStatus
import com.cmcc.model.ble.pkg.BluetoothGeneratePacketForBaoBiaoOta
import java.io.File
import java.io.FileInputStream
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
 * 保镖（4242）OTA 升级流水线。
 *
 * 环境准备：请求 MTU → 启用 OTA 通知；
 * 开始 → 固件大小 → 协商分包大小 → 数据传输 → 固件校验；
 * 校验成功后等待设备重启，通过重连 + 固件版本号确认升级完成。
 */
class BaoBiaoOtaManager {

    /**
     * Resolved on each access, so every call goes to whatever instance getInstance returns at that
     * moment.
     */
    private val manager: BluetoothDeviceManager get() = BluetoothDeviceManager.getInstance()

    /**
     * True only while start is executing; the finally block in start clears it even when a step
     * throws.
     */
    private var running = false

    /**
     * Once set, throwIfAborted fails every later step; only a new start call resets it.
     */
    private var abortSent = false
    private var listener: BluetoothMsgListener? = null

    var onStateChange: ((BaoBiaoOtaState) -> Unit)? = null
    var onProgress: ((percent: Int, message: String) -> Unit)? = null

    private var lastState: BaoBiaoOtaState = BaoBiaoOtaState.Idle

    /**
     * The waiter for the current command reply; the listener resumes it only when the reply's cmd
     * equals expectedCmd, and -1 means no command is awaited.
     */
    private var otaCont: CancellableContinuation<ByteArray>? = null
    private var expectedCmd = -1
    private var notifyCont: CancellableContinuation<Boolean>? = null
    private var mtuCont: CancellableContinuation<Int>? = null

    /**
     * Cancel is offered only before Verifying, and only while a run is active and no abort has
     * been sent yet.
     */
    fun allowsUserCancel(): Boolean =
        !abortSent && running && lastState.allowsUserCancel()

    /**
     * 请求中止升级，并取消所有等待中的回复。
     * @return 升级仍在进行且尚未成功时为 true
     */
    fun requestAbort(): Boolean {
        // A second call returns false and does nothing; the first call reports whether an
        // unfinished run was actually interrupted.
        if (abortSent) return false
        val should = running && lastState != BaoBiaoOtaState.Success
        abortSent = true
        // Cancelling a stored continuation makes the suspended helper throw right away instead of
        // waiting for its timeout.
        otaCont?.cancel()
        otaCont = null
        mtuCont?.cancel()
        mtuCont = null
        notifyCont?.cancel()
        notifyCont = null
        return should
    }

    /**
     * Aborts first so nothing stays suspended, then unregisters the listener; a later start
     * registers a fresh one through ensureListener.
     */
    fun release() {
        requestAbort()
        listener?.let { manager.removeBluetoothMsgListener(it) }
        listener = null
    }

    private fun throwIfAborted() {
        if (abortSent) throw CancellationException("用户取消升级")
    }

    suspend fun start(item: FirmwareItem) {
        val file = File(item.localFilePath)
        // These checks run before running is set, so failing them leaves the manager's state
        // untouched.
        if (!file.exists() || file.length() <= 0) {
            throw OtaException("升级包文件不存在或为空")
        }

        val fwVersion = manager.getBleStatus()?.bleDeviceVersion?.manufacturerCode
        if (!BaoBiaoOtaVersion.is4242(fwVersion)) {
            throw OtaException("当前设备不是保镖 4242，无法使用该升级通道")
        }

        if (!manager.isConnected()) {
            throw OtaException("蓝牙未连接")
        }

        // Clears an abort left over from an earlier run so this run can proceed.
        abortSent = false
        running = true
        try {
            ensureListener()

            // 环境准备
            emitState(BaoBiaoOtaState.Preparing)
            throwIfAborted()
            emitState(BaoBiaoOtaState.NegotiatingMtu)
            onProgress?.invoke(0, "协商蓝牙 MTU...")
            negotiateMtu()
            throwIfAborted()

            // Checked after MTU negotiation because service availability is read from the live
            // connection.
            if (!manager.hasOtaCharacteristic()) {
                throw OtaException("设备未提供 OTA 服务，无法升级")
            }

            emitState(BaoBiaoOtaState.EnablingNotify)
            enableOtaNotify()
            throwIfAborted()

            val fileSize = file.length()
            // Size and CRC come from the whole file before any command is sent; the CRC is later
            // sent with the verify command.
            val crc = computeCrc32(file)
            Logs.d("保镖OTA：size=$fileSize crc=$crc mtu=${manager.getNegotiatedMtu()}")

            // 开始
            emitState(BaoBiaoOtaState.SendingStart)
            onProgress?.invoke(0, "下发开始升级...")
            sendAndWaitOk(
                CMD_START,
                BluetoothGeneratePacketForBaoBiaoOta.buildStart(),
                "开始升级"
            )

            // 固件大小 → 分包大小
            emitState(BaoBiaoOtaState.SendingSize)
            onProgress?.invoke(0, "下发固件大小...")
            val sizeData = sendAndWait(
                CMD_SEND_SIZE,
                BluetoothGeneratePacketForBaoBiaoOta.buildSize(fileSize),
                "固件大小"
            )
            // Byte 1 of the size reply selects the chunk size, and byte 2 is assumed when the
            // reply is shorter than two bytes.
            val payload = BluetoothGeneratePacketForBaoBiaoOta.payloadBytes(
                sizeData.getOrElse(1) { 2 }.toInt() and 0xff
            )
            val needAtt = BluetoothGeneratePacketForBaoBiaoOta.dataFrameSize(payload)
            // Subtracts the 3-byte ATT header from the MTU, with a floor of 20; for example, MTU
            // 247 gives 244, and MTU 23 gives 20.
            val attBudget = manager.getNegotiatedMtu() - 3
            if (needAtt > attBudget.coerceAtLeast(20)) {
                throw OtaException(
                    "蓝牙 MTU 不足，无法发送 $payload 字节分包（需要 $needAtt，当前 ${attBudget.coerceAtLeast(20)}）"
                )
            }
            Logs.d("保镖OTA：单包 payload=$payload attMax=${attBudget.coerceAtLeast(20)}")

            // 数据传输
            emitState(BaoBiaoOtaState.SendingData)
            transferFile(file, payload, fileSize)

            // 固件校验
            emitState(BaoBiaoOtaState.Verifying)
            onProgress?.invoke(100, "校验固件...")
            sendAndWaitOk(
                CMD_VERIFY,
                BluetoothGeneratePacketForBaoBiaoOta.buildVerify(crc),
                "固件校验"
            )

            // 等待重启 + 版本确认（确认不到仅日志，不阻断成功）
            emitState(BaoBiaoOtaState.Reconnecting)
            onProgress?.invoke(100, "等待设备重启...")
            confirmAfterVerify(item.upgradeVersion)

            // Success does not depend on version confirmation, because confirmAfterVerify returns
            // normally when it cannot confirm.
            emitState(BaoBiaoOtaState.Success)
        } finally {
            running = false
        }
    }

    private suspend fun negotiateMtu() {
        val current = manager.getNegotiatedMtu()
        // The MTU is already large enough, so no request is made.
        if (current >= MTU_MIN) return

        // A refused MTU request is not fatal; the later frame-size check decides whether the
        // current MTU suffices.
        if (!manager.requestOtaMtu(MTU_REQUEST)) {
            Logs.d("保镖OTA：requestMtu 调用失败，继续使用 mtu=${manager.getNegotiatedMtu()}")
            return
        }
        try {
            // The resumed MTU value is discarded and a timeout is tolerated; start reads
            // getNegotiatedMtu afterwards instead.
            withTimeout(MTU_TIMEOUT_MS) {
                suspendCancellableCoroutine<Int> { cont ->
                    mtuCont = cont
                    cont.invokeOnCancellation { if (mtuCont === cont) mtuCont = null }
                }
            }
        } catch (_: TimeoutCancellationException) {
            Logs.d("保镖OTA：等待 MTU 超时，当前 mtu=${manager.getNegotiatedMtu()}")
        }
    }

    private suspend fun enableOtaNotify() {
        if (!manager.enableOtaNotification()) {
            throw OtaException("无法启用 OTA 通知")
        }
        // Unlike MTU, notification failure is fatal because replies arrive only through it.
        val ok = try {
            withTimeout(NOTIFY_TIMEOUT_MS) {
                suspendCancellableCoroutine<Boolean> { cont ->
                    notifyCont = cont
                    cont.invokeOnCancellation { if (notifyCont === cont) notifyCont = null }
                }
            }
        } catch (_: TimeoutCancellationException) {
            throw OtaException("启用 OTA 通知超时")
        }
        if (!ok) throw OtaException("启用 OTA 通知失败")
    }

    /**
     * Sends the file in payload-sized chunks and waits for an OK reply after each one, which keeps
     * one frame in flight at a time.
     */
    private suspend fun transferFile(file: File, payload: Int, total: Long) {
        var offset = 0
        FileInputStream(file).use { fis ->
            val buffer = ByteArray(payload)
            while (offset < total) {
                currentCoroutineContext().ensureActive()
                throwIfAborted()
                // The last chunk is shortened to the remaining bytes; for example, total 1000 and
                // payload 128 gives seven full chunks, then 104.
                val want = minOf(payload.toLong(), total - offset).toInt()
                val read = fis.read(buffer, 0, want)
                // An early end of stream stops the loop, and the incomplete-transfer check below
                // then fails the run.
                if (read <= 0) break
                // The shared buffer is reused for full chunks, and only a short final chunk is
                // copied, so each packet carries just the bytes read.
                val chunk = if (read == buffer.size) buffer else buffer.copyOf(read)
                offset += read
                // Progress is reported before the chunk is acknowledged, so it can reach 100 while
                // the final write is still pending.
                val percent = (offset * 100 / total).toInt().coerceIn(0, 100)
                onProgress?.invoke(percent, "正在传输固件")

                // offset - read is this chunk's starting position in the file.
                val packet = BluetoothGeneratePacketForBaoBiaoOta.buildData(offset - read, chunk)
                sendAndWaitOk(CMD_DATA, packet, "固件传输 offset=${offset - read}")
            }
        }
        if (offset < total) {
            throw OtaException("固件传输不完整 $offset/$total")
        }
    }

    /**
     * 校验完成后等待设备重启并重连，用固件版本确认升级已生效。
     * 版本确认不到时仅打日志。
     */
    private suspend fun confirmAfterVerify(targetVersion: String) {
        // 等待设备重启
        delay(2_000)
        throwIfAborted()

        if (!manager.isConnected()) {
            Logs.d("保镖OTA：设备已断开，发起重连")
            manager.reconnect()
            // Polls every 300 ms for up to 20 seconds; abort is checked on each pass.
            val deadline = System.currentTimeMillis() + 20_000L
            while (System.currentTimeMillis() < deadline) {
                throwIfAborted()
                if (manager.isConnected()) break
                delay(300)
            }
        }

        val target = BaoBiaoOtaVersion.parse(targetVersion)
        // Skips confirmation when the target version cannot be parsed or the link never came back.
        if (target == null || !manager.isConnected()) {
            Logs.d("保镖OTA：传输已完成，跳过版本确认 connected=${manager.isConnected()}")
            return
        }

        // Polls up to ten times, one second apart, and accepts any version with the same code that
        // is at least the target.
        repeat(10) {
            throwIfAborted()
            val current = BaoBiaoOtaVersion.parse(manager.getBleStatus()?.bleDeviceVersion?.softwareRevision)
            if (current != null && BaoBiaoOtaVersion.sameCode(current, target) &&
                BaoBiaoOtaVersion.compareVer(current, target) >= 0
            ) {
                Logs.d("保镖OTA：版本已确认 ${current.raw}")
                return
            }
            delay(1_000)
        }
        Logs.d("保镖OTA：传输已完成，版本暂未读到目标 $targetVersion")
    }

    private suspend fun sendAndWaitOk(cmd: Int, packet: ByteArray, tag: String) {
        val data = sendAndWait(cmd, packet, tag)
        // Byte 1 of the reply holds the result code; a missing byte becomes 255, which counts as
        // failure.
        val result = data.getOrElse(1) { (-1).toByte() }.toInt() and 0xff
        if (result != RESULT_OK) {
            throw OtaException("${tag}失败")
        }
    }

    private suspend fun sendAndWait(cmd: Int, packet: ByteArray, tag: String): ByteArray {
        var lastError: Exception? = null
        // Each attempt re-sends the same packet; a failed write waits 300 ms, and a reply timeout
        // retries at once.
        repeat(MAX_RETRY) {
            throwIfAborted()
            expectedCmd = cmd
            if (!manager.sendOta(packet, "保镖OTA $tag")) {
                lastError = OtaException("${tag}写入失败")
                delay(300)
                return@repeat
            }
            try {
                return waitOta(cmd, OTA_REPLY_TIMEOUT_MS)
            } catch (_: TimeoutCancellationException) {
                lastError = OtaException("等待保镖回复超时：$tag")
                Logs.d("保镖OTA：$tag 第 ${it + 1} 次超时")
            }
        }
        // After MAX_RETRY failed attempts, the most recent write or timeout error is thrown.
        throw lastError ?: OtaException("${tag}失败")
    }

    private suspend fun waitOta(cmd: Int, timeoutMs: Long): ByteArray {
        return withTimeout(timeoutMs) {
            // The invokeOnCancellation handler clears otaCont only if it still holds this
            // continuation, so a newer waiter is not wiped.
            suspendCancellableCoroutine { cont ->
                expectedCmd = cmd
                otaCont = cont
                cont.invokeOnCancellation { if (otaCont === cont) otaCont = null }
            }
        }
    }

    private fun ensureListener() {
        if (listener != null) return
        // A single listener serves all runs of this manager and reads the shared continuation
        // fields at callback time.
        listener = object : BluetoothMsgListener {
            override fun downwardResult(downwardResult: Boolean, ctlResult: Int) {}

            override fun onUIMsgListener(bleCmdStatus: BleCmdStatus?) {}

            override fun onBaoBiaoOtaReply(cmd: Int, data: ByteArray?) {
                // Replies for any other command are dropped; null data becomes an empty array,
                // which sendAndWaitOk then treats as failure.
                if (cmd != expectedCmd) return
                val reply = data ?: ByteArray(0)
                val cont = otaCont
                // Fields are cleared before resuming, so a duplicate reply finds no waiter and is
                // ignored.
                otaCont = null
                expectedCmd = -1
                // The isActive check skips continuations already cancelled by timeout or abort.
                if (cont != null && cont.isActive) cont.resume(reply)
            }

            override fun onBaoBiaoOtaNotifyEnabled(success: Boolean) {
                val cont = notifyCont ?: return
                notifyCont = null
                if (cont.isActive) cont.resume(success)
            }

            override fun onMtuChanged(mtu: Int, status: Int) {
                val cont = mtuCont ?: return
                mtuCont = null
                if (cont.isActive) cont.resume(mtu)
            }
        }
        manager.addBluetoothMsgListener(listener!!)
    }

    /**
     * lastState also feeds allowsUserCancel and requestAbort, not just the callback.
     */
    private fun emitState(state: BaoBiaoOtaState) {
        lastState = state
        onStateChange?.invoke(state)
    }

    private fun computeCrc32(file: File): Long {
        val crc = CRC32()
        // Streams the file in 8 KB blocks, so memory use does not grow with firmware size.
        file.inputStream().use { input ->
            val buf = ByteArray(8192)
            while (true) {
                val n = input.read(buf)
                if (n == -1) break
                crc.update(buf, 0, n)
            }
        }
        return crc.value
    }

    companion object {
        /**
         * Command codes compared against the cmd in onBaoBiaoOtaReply.
         */
        private const val CMD_START = 250
        private const val CMD_SEND_SIZE = 251
        private const val CMD_DATA = 245
        private const val CMD_VERIFY = 253
        private const val RESULT_OK = 0
        private const val MAX_RETRY = 3
        /**
         * MTUs at or above this value skip negotiation; MTU_REQUEST is the value asked for
         * otherwise.
         */
        private const val MTU_MIN = 141
        private const val MTU_REQUEST = 247
        private const val MTU_TIMEOUT_MS = 3000L
        private const val NOTIFY_TIMEOUT_MS = 3000L
        private const val OTA_REPLY_TIMEOUT_MS = 5000L
    }
}


/** 当前 OTA 阶段是否允许用户取消 */
fun BaoBiaoOtaState.allowsUserCancel(): Boolean = when (this) {
    // Every stage up to and including data transfer can be cancelled; Idle, Verifying,
    // Reconnecting, Success and Failed cannot.
    BaoBiaoOtaState.Preparing,
    BaoBiaoOtaState.NegotiatingMtu,
    BaoBiaoOtaState.EnablingNotify,
    BaoBiaoOtaState.SendingStart,
    BaoBiaoOtaState.SendingSize,
    BaoBiaoOtaState.SendingData -> true
    else -> false
}

/** 保镖 OTA 升级状态 */
enum class BaoBiaoOtaState {
    /**
     * The stages from Preparing to Success follow the order in which start emits them.
     */
    Idle, Preparing, NegotiatingMtu, EnablingNotify, SendingStart, SendingSize, SendingData, Verifying, Reconnecting,
    Success, Failed
}
