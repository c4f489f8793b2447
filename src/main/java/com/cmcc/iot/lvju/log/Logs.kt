/*
 * Writes app log messages to logcat under a fixed tag and also passes every message to a separate
 * log collector. Each level method first builds its text with stackTrace, writes to logcat only
 * while isDebug is true, and then always hands the tag-prefixed text to LogController, or to
 * HttpLogController for network messages. The i and printNetLog paths split long messages into
 * 3072-character pieces before writing them to logcat.
 */
package com.cmcc.iot.lvju.log

import android.util.Log
import java.io.File

/**
 * 打印日志的工具类
 *
 */
object Logs {
    /**
     * Controls only the logcat output; the collectors receive every message whether this is true
     * or false.
     */
    var isDebug: Boolean = true
    var LOG_CACHE_PATH: File? = null
    private const val TAG = "LvjuApp"
    fun v(msg: String?) {
        val trace = stackTrace(msg)
        if (isDebug) Log.v(TAG, trace)
        LogController.INSTANCE().addLogs("$TAG---->$trace")
    }

    fun d(msg: String?) {
        val trace = stackTrace(msg)
        if (isDebug) Log.d(TAG, trace)
        LogController.INSTANCE().addLogs("$TAG---->$trace")
    }

    fun i(msg: String) {
        val trace = stackTrace(msg)
        if (isDebug) {
            // Logcat gets the raw msg in 3072-character pieces. A 7000-character msg is written as
            // 0–3072, 3072–6144 and 6144–7000, and the last piece is taken with substring(i) once
            // max passes the length.
            if (msg.length > 3072) {
                var i = 0
                while (i < msg.length) {
                    // 当前截取的长度
                    val max = i + 3072
                    // 最大为字符串总长度
                    if (max < msg.length) {
                        val result = msg.substring(i, max)
                        Log.i(TAG, result)
                    } else {
                        val result = msg.substring(i)
                        Log.i(TAG, result)
                    }
                    i = max
                }
            } else {
                Log.i(TAG, msg)
            }

        }

        // The collector gets the trace text in one piece, unsplit, with the tag in front.
        LogController.INSTANCE().addLogs("$TAG---->$trace")
    }

    fun printNetLog(msg: String) {
        val trace = stackTrace(msg)
        if (isDebug) {
            if (msg.length > 3072) {
                var i = 0
                while (i < msg.length) {
                    // 当前截取的长度
                    val max = i + 3072
                    // 最大为字符串总长度
                    if (max < msg.length) {
                        val result = msg.substring(i, max)
                        Log.i("HttpLogs", result)
                    } else {
                        val result = msg.substring(i)
                        Log.i("HttpLogs", result)
                    }
                    i = max
                }
            } else {
                Log.i("HttpLogs", msg)
            }
        }
        // Network text goes to its own collector, with a newline after the prefix so the message
        // starts on a fresh line.
        HttpLogController.INSTANCE().addLogs("HttpLogs---->\n$trace")
    }

    fun w(msg: String?) {
        val trace = stackTrace(msg)
        if (isDebug) Log.w(TAG, trace)
        LogController.INSTANCE().addLogs("$TAG---->$trace")
    }

    fun e(msg: String?) {
        val trace = stackTrace(msg)
        if (isDebug) Log.e(TAG, trace)
        LogController.INSTANCE().addLogs("$TAG---->$trace")
    }

    /**
     * When true, stackTrace adds one line for each frame of the calling thread, written as
     * method(file:line).
     */
    var isWatchStackTrace: Boolean = false
    fun stackTrace(msg: String?): String {
        // A null msg starts the text as empty instead of the word null.
        val sb = StringBuilder(msg ?: "")
        if (isWatchStackTrace) {
            val stackTrace = Thread.currentThread().stackTrace
            sb.append("\n")
            for (traceElement in stackTrace) {
                sb.append(traceElement.methodName).append("(").append(traceElement.fileName).append(
                    ":"
                ).append(traceElement.lineNumber).append(")")
                sb.append("\n")
            }
        }
        return sb.toString()
    }
}
