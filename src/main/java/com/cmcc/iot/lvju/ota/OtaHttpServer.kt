/*
 * Serves one local file over a minimal HTTP/1.1 server built on a raw ServerSocket, with
 * byte-range support and progress callbacks. start() runs a single accept thread that handles
 * connections one after another: it waits briefly for setFile, then serveConnection runs
 * serveRequests, which loops reading a request line and headers, writes a status and headers, and
 * streams the range from the file in 4096-byte chunks. The volatile flags and activeClient are
 * shared with stop(), which may run on another thread and ends a transfer by closing sockets.
 */
package com.cmcc.iot.lvju.ota

import com.cmcc.iot.lvju.log.Logs
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.io.RandomAccessFile
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketTimeoutException
import kotlin.concurrent.thread

/**
 * 轻量 HTTP 文件服务（支持 Range）：
 *  - 仅当请求范围到达文件末尾（filesize-1）时才附加 Connection: close，
 *    否则保持 keep-alive，同一连接可继续处理后续请求。
 */
class OtaHttpServer(
    private val port: Int,
    private val logTag: String = "OTA固件升级",
) {
    private var serverSocket: ServerSocket? = null
    private var serveJob: Thread? = null
    /**
     * Read once per connection in serveRequests, so a setFile during a connection only takes
     * effect for the next connection.
     */
    @Volatile
    private var servingFile: File? = null
    @Volatile
    private var isStopped = false
    /**
     * Connection currently being served; stop() closes it so a blocked read or write on the serve
     * thread fails at once.
     */
    @Volatile
    private var activeClient: Socket? = null
    /**
     * Holds the file offset just past the last chunk written, not a running total; for example,
     * after writing bytes 100..4195 it is 4196.
     */
    @Volatile
    private var servedBytes: Long = 0L
    /**
     * Invoked on the serve thread after every chunk with (servedBytes, file size).
     */
    @Volatile
    private var onDownloadProgress: ((Long, Long) -> Unit)? = null

    fun setOnDownloadProgress(onDownloadProgress: ((Long, Long) -> Unit)?) {
        this.onDownloadProgress = onDownloadProgress
    }

    fun setFile(file: File) {
        servingFile = file
        servedBytes = 0L
        Logs.d("$logTag：HTTP 设置文件 ${file.absolutePath} (${file.length()}bytes)")
    }

    /**
     * Stops any previous server first, so calling start again rebinds the port with fresh state.
     */
    fun start() {
        stop()
        isStopped = false
        val ss = ServerSocket(port)
        ss.reuseAddress = true
        serverSocket = ss
        Logs.d("$logTag：HTTP 服务已启动 端口=$port")
        serveJob = thread(name = "ota-http-serve") {
            try {
                while (!isStopped && !serverSocket!!.isClosed) {
                    // accept blocks; when stop() closes the socket, accept throws and the catch
                    // below ends the loop without logging because isStopped is set.
                    val client = serverSocket?.accept() ?: continue
                    if (isStopped) {
                        try { client.close() } catch (_: Exception) {}
                        break
                    }
                    client.soTimeout = 60000
                    var retryCount = 0
                    // Waits at most 50 × 100 ms = 5 s for setFile; if no file arrives,
                    // serveRequests returns false at once and the connection is closed.
                    while (servingFile == null && retryCount < 50) {
                        Thread.sleep(100)
                        retryCount++
                    }
                    serveConnection(client)
                }
            } catch (e: InterruptedException) {
                // 线程被中断时直接退出
            } catch (e: Exception) {
                if (!isStopped) Logs.d("$logTag：HTTP 服务异常 ${e.message}")
            }
        }
    }

    /**
     * When serveRequests throws, this closes the socket, clears activeClient only if it still
     * points to this client, and rethrows, which ends the accept loop.
     */
    private fun serveConnection(client: Socket) {
        activeClient = client
        val stoppedDuringTransfer: Boolean
        try {
            stoppedDuringTransfer = serveRequests(client)
        } catch (e: Throwable) {
            try { client.close() } catch (_: Exception) {}
            if (activeClient === client) activeClient = null
            throw e
        }
        if (stoppedDuringTransfer) client.close()
        else try { client.close() } catch (_: Exception) {}
        if (activeClient === client) activeClient = null
    }

    /** 返回 true 表示传输过程中服务被停止；其余情况返回 false。 */
    private fun serveRequests(client: Socket): Boolean {
        try {
            val input = client.getInputStream()
            val output = client.getOutputStream()
            // totalSize is fixed for the whole connection even if the file changes on disk.
            val file = servingFile ?: return false
            val totalSize = file.length()

            while (!isStopped) {
                client.soTimeout = 10000
                // On a keep-alive connection this waits up to 10 s for the next request; a timeout
                // or end of stream gives null and ends the loop.
                val firstLine = readLine(input, readTimeout = 10000) ?: break
                Logs.d("$logTag：HTTP 收到请求 $firstLine from ${client.inetAddress?.hostAddress}")
                // Matches these path fragments anywhere in the request line; any other request
                // gets a 404 and the connection is closed.
                if (!firstLine.contains("/ota_") && !firstLine.contains("/firmware")
                    && !firstLine.contains("/wallpaper") && !firstLine.contains("/sound")) {
                    sendResponse(output, 404, "Not Found", 0, "\r\n")
                    break
                }

                // For an empty file lastByte is -1, so the default range gives content length 0
                // and the connection is closed.
                val lastByte = totalSize - 1
                var rangeStart = 0L
                var rangeEnd = lastByte
                var isRangeRequest = false

                client.soTimeout = 5000
                // Header lines are read until the blank line that ends them, each within 5 s.
                var line = readLine(input, readTimeout = 5000)
                while (line != null && line.isNotEmpty()) {
                    val lowerLine = line.lowercase()
                    // Example: "bytes=100-199" gives start 100 and end min(199, lastByte);
                    // "bytes=500-" leaves the end at lastByte because the empty second part does
                    // not parse.
                    if (lowerLine.startsWith("range: bytes=")) {
                        val rangeStr = line.substring("range: bytes=".length).trim()
                        val parts = rangeStr.replace("Range: bytes=", "")
                            .replace("range: bytes=", "").split("-")
                        parts[0].trim().toLongOrNull()?.let {
                            rangeStart = it
                            isRangeRequest = true
                        }
                        if (parts.size > 1) {
                            parts[1].trim().toLongOrNull()?.let {
                                rangeEnd = minOf(it, lastByte)
                            }
                        }
                    }
                    line = readLine(input, readTimeout = 5000)
                }

                // Example: for a 1000-byte file, range 100-199 sends 100 bytes and keeps the
                // connection alive, while 900- ends at 999 = lastByte and closes it.
                val contentLength = rangeEnd - rangeStart + 1
                // 请求范围到达文件末尾时附 Connection: close，否则保留 keep-alive
                val shouldClose = rangeEnd >= lastByte

                // The response is 206 only when a start offset was parsed from a Range header.
                val statusLine = if (isRangeRequest) "HTTP/1.1 206 Partial Content" else "HTTP/1.1 200 OK"
                val headers = buildString {
                    append("$statusLine\r\n")
                    append("Content-Type: application/octet-stream\r\n")
                    append("Content-Length: $contentLength\r\n")
                    if (isRangeRequest) {
                        append("Content-Range: bytes $rangeStart-$rangeEnd/$totalSize\r\n")
                    }
                    append("Accept-Ranges: bytes\r\n")
                    if (shouldClose) {
                        append("Connection: close\r\n")
                    } else {
                        append("Connection: keep-alive\r\n")
                        append("Keep-Alive: timeout=10, max=10000\r\n")
                    }
                    append("Access-Control-Allow-Origin: *\r\n")
                    append("\r\n")
                }
                output.write(headers.toByteArray())
                output.flush()

                val fis = RandomAccessFile(file, "r")
                try {
                    fis.seek(rangeStart)
                    val buffer = ByteArray(4096)
                    var remaining = contentLength
                    var currentPos = rangeStart
                    while (remaining > 0) {
                        // stop() is checked before each chunk; returning true makes
                        // serveConnection close the socket.
                        if (isStopped) return true
                        val toRead = minOf(4096, remaining).toInt()
                        // If the file is shorter than the range, readFully throws and the catch
                        // below ends the connection.
                        fis.readFully(buffer, 0, toRead)
                        output.write(buffer, 0, toRead)
                        output.flush()
                        currentPos += toRead
                        remaining -= toRead
                        val isLastChunk = remaining == 0L && shouldClose
                        servedBytes = currentPos
                        onDownloadProgress?.invoke(servedBytes, totalSize)
                        Logs.d("$logTag：HTTP ${if (isRangeRequest) "206" else "200"} Range=$rangeStart-${currentPos-1} isLastChunk=$isLastChunk ${toRead}bytes")
                    }
                } finally {
                    fis.close()
                }

                if (shouldClose) {
                    // Waits 300 ms before returning, after which serveConnection closes the
                    // socket.
                    Thread.sleep(300)
                    return false
                }
            }
            return false
        } catch (e: Exception) {
            // Errors caused by stop() closing the socket are not logged, because the socket is
            // already closed.
            if (!client.isClosed) {
                Logs.d("$logTag：HTTP 连接异常 ${e.message}")
            }
            return false
        }
    }

    /**
     * Reads one byte at a time and turns each byte into one char, drops CR, and returns on LF. It
     * returns null on a timeout or at end of stream with nothing read, and returns a partial line
     * when the stream ends mid-line.
     */
    private fun readLine(input: InputStream, readTimeout: Int? = null): String? {
        // Without a timeout the deadline is Long.MAX_VALUE, so only the socket timeout bounds the
        // wait.
        val timeout = readTimeout?.let { System.currentTimeMillis() + it } ?: Long.MAX_VALUE
        val sb = StringBuilder()
        while (true) {
            if (System.currentTimeMillis() > timeout) return null
            // Blocks on read() so end of stream is seen. The socket timeout set by the caller
            // bounds each wait, the deadline is checked between bytes, and stop() closes the socket.
            val b = try { input.read() } catch (_: SocketTimeoutException) { return null }
            if (b == -1) {
                return if (sb.isEmpty()) null else sb.toString()
            }
            if (b == '\r'.code) continue
            if (b == '\n'.code) return sb.toString()
            sb.append(b.toChar())
        }
    }

    /**
     * Always sends Connection: close; suffix is written before the final CRLF, so it can add more
     * header lines.
     */
    private fun sendResponse(output: OutputStream, code: Int, reason: String, contentLength: Long, suffix: String) {
        val statusLine = "HTTP/1.1 $code $reason\r\n"
        val headers = statusLine + "Content-Length: $contentLength\r\nConnection: close\r\n" + suffix + "\r\n"
        output.write(headers.toByteArray())
        output.flush()
    }

    /**
     * The flag is set first so that every loop sees it. Closing the client and server sockets then
     * unblocks reads and accept, and the interrupt breaks the wait in Thread.sleep. Every step is
     * null-safe, so stop can be called before start.
     */
    fun stop() {
        isStopped = true
        try { activeClient?.close() } catch (_: Exception) {}
        activeClient = null
        try { serverSocket?.close() } catch (_: Exception) {}
        serverSocket = null
        serveJob?.interrupt()
        serveJob = null
        Logs.d("$logTag：HTTP 服务已停止")
    }

    companion object
}
