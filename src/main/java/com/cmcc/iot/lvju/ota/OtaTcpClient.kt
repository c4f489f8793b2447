/*
 * Talks to the meter over one TCP socket during a firmware upgrade. connect must run first: it
 * closes any earlier socket, then fills the socket, input and output fields that the other methods
 * read. disconnect clears all three, and readFrame also calls it after I/O errors. Outgoing frames
 * come from OtaProtocol.buildFrame. readFrame returns at most one incoming frame per call, or null
 * when nothing usable is waiting, so waitForAck and waitForCrc call it in a loop until a frame
 * they act on arrives or their deadline passes.
 */
package com.cmcc.iot.lvju.ota

import com.cmcc.iot.lvju.log.Logs

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * OTA 固件升级 TCP 客户端
 *
 * 通过 [java.net.Socket] 直连仪表，实现：
 * - TCP 连接/断开
 * - 发送/读取升级帧
 * - ACK 等待
 * - CRC 校验进度等待
 */
class OtaTcpClient(
    private val host: String = MeterAddress.host,
    private val port: Int = MeterAddress.port
) {

    /**
     * These are set together in connect and cleared together in disconnect. While they are null,
     * writeFrame's ?. calls write nothing and readFrame returns null.
     */
    private var socket: Socket? = null
    private var socketInput: InputStream? = null
    private var socketOutput: OutputStream? = null

    /**
     * This reflects only the local socket state. A peer-side close shows up when a read returns -1
     * or throws; readFrame then disconnects and this turns false.
     */
    val isConnected: Boolean get() = socket?.isConnected == true && socket?.isClosed != true

    /**
     * 连接仪表 TCP 服务端
     *
     * @param timeoutMs 连接超时（毫秒）
     */
    suspend fun connect(timeoutMs: Long = 15000L) {
        disconnect()
        Logs.d("OTA固件升级：TCP客户端正在连接仪表 $host:$port ...")
        withContext(Dispatchers.IO) {
            val sock = Socket()
            sock.connect(
                InetSocketAddress(host, port),
                timeoutMs.toInt()
            )
            // Each blocking read is bounded at 120 s. A read that hits this limit throws
            // SocketTimeoutException, which readFrame turns into OtaTcpException.
            sock.soTimeout = 120000
            sock.tcpNoDelay = true
            socket = sock
            socketInput = sock.getInputStream()
            socketOutput = sock.getOutputStream()
        }
        Logs.d("OTA固件升级：TCP客户端仪表已连接 $host:$port")
    }

    /**
     * 发送升级帧
     *
     * @param tag   帧 Tag
     * @param data  数据部分
     */
    suspend fun sendFrame(tag: Byte, data: ByteArray) {
        val frame = OtaProtocol.buildFrame(tag, data)
        Logs.d("OTA固件升级：TCP发送帧 tag=0x${tag.toString(16)} len=${frame.size}")
        writeFrame(frame)
    }

    /**
     * 尽力发送升级帧：写入未在 [writeTimeoutMs] 内完成时只记录日志，不再等待。
     */
    suspend fun sendFrameBestEffort(
        tag: Byte,
        data: ByteArray,
        writeTimeoutMs: Long = 300L
    ) {
        val frame = OtaProtocol.buildFrame(tag, data)
        Logs.d("OTA固件升级：TCP发送帧 tag=0x${tag.toString(16)} len=${frame.size} bestEffortTimeoutMs=$writeTimeoutMs")
        // The write runs in its own scope, so the timeout only ends this wait and the write may
        // still be in progress after the function returns. A write failure seen before the timeout
        // is rethrown by await.
        val pending = CoroutineScope(Dispatchers.IO).async { writeFrame(frame) }
        val written = withTimeoutOrNull(writeTimeoutMs) {
            pending.await()
            true
        }
        if (written == null) {
            Logs.d("OTA固件升级：TCP发送帧未在 ${writeTimeoutMs}ms 内完成，对端可能已重启，不再等待")
        }
    }

    private suspend fun writeFrame(frame: ByteArray) {
        withContext(Dispatchers.IO) {
            try {
                socketOutput?.write(frame)
                socketOutput?.flush()
            } catch (e: Exception) {
                // Cancellation is rethrown unchanged. Any other failure is wrapped in
                // OtaTcpException, keeping the cause.
                if (e is CancellationException) throw e
                throw OtaTcpException("发送帧失败", e)
            }
        }
    }

    /**
     * 等待并读取 ACK 帧
     *
     * @param timeoutMs 等待超时（毫秒）
     * @return ACK 码值
     */
    @Throws(OtaTcpException::class)
    suspend fun waitForAck(timeoutMs: Long = 15000L): Int {
        // Frames other than a tag 0x0B frame with data are read and dropped. Failed parses are
        // dropped too, since they carry empty data. The result is the first data byte read
        // unsigned, for example 5 for upgrade success.
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            currentCoroutineContext().ensureActive()
            // readFrame disconnects on read errors, so a dropped connection ends the wait here on
            // the next pass rather than at the deadline.
            if (!isConnected) throw OtaTcpException("连接已关闭")
            val remaining = deadline - System.currentTimeMillis()
            val result = readFrame(remaining)
            if (result != null && result.tag.toInt() == 0x0B && result.data.isNotEmpty()) {
                val ack = result.data[0].toInt() and 0xFF
                Logs.d("OTA固件升级：TCP收到ACK $ack(${OtaProtocol.describeAck(ack)})")
                return ack
            }
        }
        throw OtaTcpException("等待 ACK 超时")
    }

    /**
     * 等待 CRC 校验结果，期间处理进度帧、特殊帧与 ACK 帧。
     *
     * @param timeoutMs 等待超时（毫秒）
     * @param onProgress 进度回调
     * @return CRC 校验结果。超时不代表设备失败，调用方应继续等待设备最终 ACK。
     */
    suspend fun waitForCrc(
        timeoutMs: Long,
        onProgress: ((Int, String) -> Unit)?
    ): CrcWaitResult {
        val deadline = System.currentTimeMillis() + timeoutMs
        // Holds the last progress code, so repeated copies of the same code fire onProgress only
        // once.
        var lastStatus = -1
        while (System.currentTimeMillis() < deadline) {
            // Checking for waiting bytes first lets the loop sleep 100 ms instead of calling
            // readFrame with nothing to read.
            val hasAvail = withContext(Dispatchers.IO) {
                try {
                    (socketInput?.available() ?: 0) > 0
                } catch (_: Exception) {
                    false
                }
            }
            if (!hasAvail) {
                delay(100)
                // A socket dropped while waiting is reported as ACK 3 with success, not as an
                // error.
                if (!isConnected || socketInput == null) {
                    Logs.d("OTA固件升级：CRC等待过程中 socket 断开，设备可能正在重启，视为校验通过")
                    return CrcWaitResult(ackValue = 3, isSuccess = true)
                }
                continue
            }
            val result = readFrame(deadline - System.currentTimeMillis())
            // Progress codes map to percentages: 0 to 80, 1 to 85, 2 to 95, and any other code to
            // 80. Code 2 does not end the wait; only a special frame or an ACK of 3, 4 or 5
            // returns early.
            if (result != null && result.tag.toInt() == 0x00 && result.data.isNotEmpty()) {
                val code = result.data[0].toInt() and 0xFF
                val (progress, desc) = when (code) {
                    0 -> 80 to "仪表开始处理固件..."
                    1 -> 85 to "仪表正在刷写固件..."
                    2 -> 95 to "固件刷写完成..."
                    else -> 80 to "仪表状态更新: $code"
                }
                if (code != lastStatus) {
                    lastStatus = code
                    Logs.d("OTA固件升级：CRC等待中收到进度帧 code=$code progress=$progress $desc")
                    onProgress?.invoke(progress, desc)
                }
                if (code == 2) {
                    Logs.d("OTA固件升级：固件刷写完成，继续等待最终 ACK")
                }
            } else if (result != null && result.tag.toInt() == 0x01 && result.data.isNotEmpty()) {
                val sub = result.data[0].toInt() and 0xFF
                Logs.d("OTA固件升级：CRC等待中收到特殊帧 sub=0x${sub.toString(16)}")
                // Sub 0x0F returns ACK 3. Sub 0x11 returns ACK 5 only if a second byte equal to 5
                // came with it, and readFrame adds that byte only when it is already buffered.
                if (sub == 0x0F) {
                    Logs.d("OTA固件升级：特殊帧指示 CRC 校验通过")
                    onProgress?.invoke(70, "校验通过")
                    return CrcWaitResult(ackValue = 3, isSuccess = true)
                }
                if (sub == 0x11 && result.data.size > 1 && result.data[1] == 5.toByte()) {
                    Logs.d("OTA固件升级：特殊帧指示升级成功")
                    return CrcWaitResult(ackValue = 5, isSuccess = true)
                }
            } else if (result != null && result.tag.toInt() == 0x0B && result.data.isNotEmpty()) {
                val ack = result.data[0].toInt() and 0xFF
                Logs.d("OTA固件升级：CRC等待收到ACK $ack(${OtaProtocol.describeAck(ack)})")
                when (ack) {
                    // ACK 2 only reports progress 70. ACK 3 and 5 return success, 4 returns
                    // failure, and other codes keep waiting.
                    2 -> {
                        Logs.d("OTA固件升级：CRC等待中收到下载完成信号，等待后续校验结果")
                        onProgress?.invoke(70, "仪表正在处理固件...")
                    }
                    3 -> return CrcWaitResult(ackValue = ack, isSuccess = true)
                    4 -> return CrcWaitResult(ackValue = ack, isSuccess = false)
                    5 -> return CrcWaitResult(ackValue = ack, isSuccess = true)
                    else -> Logs.d("OTA固件升级：CRC等待中收到其他ACK $ack，继续等待")
                }
            }
        }
        Logs.d("OTA固件升级：CRC等待超时（${timeoutMs}ms），但继续流程等待升级结果")
        // A timeout still returns isSuccess true. ackValue -1 is the only sign that no verdict
        // arrived.
        return CrcWaitResult(ackValue = -1, isSuccess = true)
    }

    data class CrcWaitResult(
        val ackValue: Int,
        val isSuccess: Boolean
    )

    /**
     * 读取帧
     *
     * 以 0xFA 0x01 开头的帧按 Len 读完整后交给协议解析；
     * 进度帧（0x00）与特殊帧（0x01）等待其首个数据字节，其余只读取已到达的字节，未知字节直接跳过。
     */
    private suspend fun readFrame(timeoutMs: Long): OtaProtocol.FrameParseResult? {
        return withContext(Dispatchers.IO) {
            try {
                val input = socketInput ?: return@withContext null
                // Returns at once when no byte is waiting, so a call never blocks on an idle
                // socket before a frame starts.
                if (input.available() <= 0) return@withContext null

                val firstByte = input.read().toByte()
                if (firstByte != 0xFA.toByte()) {
                    if (firstByte == 0.toByte()) {
                        // A progress frame is the 0x00 byte followed by one code byte. If the code
                        // byte has not arrived yet, the read below waits for it.
                        val code = input.read()
                        if (code >= 0) {
                            Logs.d("OTA固件升级：TCP收到进度帧 code=$code")
                            return@withContext OtaProtocol.FrameParseResult(
                                0,
                                byteArrayOf(code.toByte()),
                                isValid = true
                            )
                        }
                        return@withContext null
                    }
                    // A special frame is a 0x01 byte followed by a sub-code read with blocking,
                    // then at most one extra byte taken only if it is already buffered.
                    if (firstByte == 1.toByte()) {
                        val sub = input.read()
                        if (sub < 0) return@withContext null
                        Logs.d("OTA固件升级：TCP收到特殊帧 sub=0x${sub.toString(16)}")
                        val extra = if (input.available() >= 1) {
                            byteArrayOf(input.read().toByte())
                        } else ByteArray(0)
                        return@withContext OtaProtocol.FrameParseResult(
                            1,
                            byteArrayOf(sub.toByte()) + extra,
                            isValid = true
                        )
                    }
                    // Only this one stray byte is consumed, so junk is skipped one byte per call.
                    Logs.d("OTA固件升级：TCP收到未知字节 0x${firstByte.toString(16)}，跳过")
                    return@withContext null
                }

                // 帧头第二字节必须为 0x01
                val secondByte = input.read().toByte()
                if (secondByte != 1.toByte()) {
                    Logs.d("OTA固件升级：TCP帧头错误 FA ${secondByte.toString(16)}")
                    return@withContext null
                }

                val tag = input.read().toByte()
                val len = input.read() and 0xFF
                val payloadWithChecksum = ByteArray(len + 1)
                // Reads len data bytes plus the checksum, giving up after at most 5 s even when
                // the caller has more time left.
                readFully(input, payloadWithChecksum, payloadWithChecksum.size, timeoutMs.coerceAtMost(5000L))

                // The header is rebuilt in front of the payload so parseFrame can verify the
                // checksum. A failed check yields an invalid result with empty data, which the
                // wait loops ignore.
                val rawFrame = ByteArray(len + 5)
                rawFrame[0] = 0xFA.toByte()
                rawFrame[1] = 1
                rawFrame[2] = tag
                rawFrame[3] = len.toByte()
                payloadWithChecksum.copyInto(rawFrame, destinationOffset = 4)
                val parsed = OtaProtocol.parseFrame(rawFrame)
                if (parsed.isValid) {
                    Logs.d("OTA固件升级：TCP收到帧 tag=0x${tag.toString(16)} data=${parsed.data.toHexShort()}")
                }
                return@withContext parsed
            } catch (e: SocketTimeoutException) {
                throw OtaTcpException("读取帧超时")
            } catch (e: Exception) {
                // Cancellation must propagate. Any other error is logged and the call returns
                // null. A closed or reset connection is also dropped, so callers see it at once.
                if (e is CancellationException) throw e
                if (e is OtaTcpException || e is IOException) disconnect()
                Logs.d("OTA固件升级：TCP读取帧异常 ${e.message}")
            }
            null
        }
    }

    @Throws(OtaTcpException::class, IOException::class)
    private fun readFully(input: InputStream, buffer: ByteArray, len: Int, timeoutMs: Long) {
        var offset = 0
        val deadline = System.currentTimeMillis() + timeoutMs
        while (offset < len) {
            // The deadline is checked only between reads, so a single read can still block for up
            // to the socket's 120 s timeout.
            val remaining = (deadline - System.currentTimeMillis()).toInt()
            if (remaining <= 0) throw SocketTimeoutException("读取超时")
            val n = input.read(buffer, offset, len - offset)
            if (n < 0) throw OtaTcpException("连接已关闭")
            offset += n
        }
    }

    /**
     * 断开 TCP 连接
     */
    fun disconnect() {
        // Close errors are ignored and all fields are cleared, so a call while already
        // disconnected only logs.
        try {
            socket?.close()
        } catch (_: Exception) {}
        socket = null
        socketInput = null
        socketOutput = null
        Logs.d("OTA固件升级：TCP客户端已断开仪表连接")
    }

    companion object
}


fun ByteArray.toHexShort(): String {
    // Each byte becomes two lowercase hex digits. The text is cut at 64 characters, so only the
    // first 32 bytes are shown before "...".
    val hex = joinToString("") { "%02x".format(it.toInt() and 0xFF) }
    return if (hex.length > 64) hex.take(64) + "..." else hex
}
