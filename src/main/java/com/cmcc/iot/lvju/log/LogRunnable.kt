/*
 * Runs the writer loop for LogController. Each pass looks up today's directory through
 * LogDirManager and keeps an append stream open on app.log there. It empties that file once it
 * passes MB_SIZE megabytes. It then blocks in getLogs until an entry arrives and writes a
 * timestamp, a space, the entry and the platform line separator. Only the stream survives from one
 * pass to the next, together with the directory and file it was opened for.
 */
package com.cmcc.iot.lvju.log

import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LogRunnable : Runnable {

    private var logController: LogController? = null

    override fun run() {
        if (logController == null)
            logController = LogController.INSTANCE()

        var fileOutputStream: FileOutputStream? = null
        var logDir: File? = null
        var currentFile: File? = null
        var error: Exception? = null

        if (Logs.LOG_CACHE_PATH == null)
            return
        try {
            // 第一次获取当天的日志目录
            logDir = LogDirManager.getTodayLogDir(Logs.LOG_CACHE_PATH)

            while (!Thread.currentThread().isInterrupted) {
                // Looked up before each wait for an entry. When it no longer matches logDir, the
                // day has changed, and LogDirManager has already made the new directory and
                // removed old ones.
                val todayLogDir = LogDirManager.getTodayLogDir(Logs.LOG_CACHE_PATH)
                // 检查日期是否切换
                if (todayLogDir != null && todayLogDir != logDir) {
                    // 切换日志目录，关闭当前流
                    fileOutputStream?.let {
                        try {
                            it.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    logDir = todayLogDir
                }

                logDir?.let {
                    val logFile = File(it, "app.log")
                    // A new append stream is opened when none exists, when the day's directory
                    // changed, or when app.log disappeared while open. A failure to close the old
                    // stream is only printed, and the new one is still opened.
                    if (fileOutputStream == null || logFile != currentFile || !logFile.exists()) {
                        try { fileOutputStream?.close() } catch (e: IOException) { e.printStackTrace() }
                        fileOutputStream = FileOutputStream(logFile, true)
                        currentFile = logFile
                    }

                    if (!logFile.exists()) {
                        Log.v("LogRunnable", "run: ${logFile.createNewFile()}")
                    }

                    // With MB_SIZE at its default of 10, the threshold is 10 * 1024 * 1024 =
                    // 10,485,760 bytes. It is checked before writing, so one entry can push the
                    // file past it.
                    if (logFile.length() > (LogController.MB_SIZE * 1024 * 1024L)) {
                        with(fileOutputStream) {
                            this!!.close()
                            // A non-append stream truncates app.log to zero bytes. The append
                            // stream is restored right after so later entries are added to the
                            // emptied file.
                            fileOutputStream = FileOutputStream(logFile)
                            fileOutputStream!!.write("".toByteArray())
                            fileOutputStream!!.close()
                            fileOutputStream = FileOutputStream(logFile, true)
                        }

                    }

                    // Does not return until there is a queued entry, or until the wait ends with
                    // the queue still empty. The else branch handles that second case.
                    val log = logController!!.getLogs()
                    if (log != null) {
                        val sdf =
                            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                        val time = sdf.format(Date(System.currentTimeMillis()))
                        val ls = System.getProperty("line.separator")
                        fileOutputStream!!.write((time + " " + log).toByteArray())
                        ls?.let { fileOutputStream!!.write(it.toByteArray()) }
                    } else {
                        Log.d("LogRunnable", "run:null logs")
                    }
                }
            }

        } catch (e: Exception) {
            error = e
        } finally {
            if (error != null) {
                Log.d("LogRunnable", "writeLog failed:" + error.message)
            }
            // Reached on interruption and on failure alike, so the file handle is closed whichever
            // way the loop stopped.
            fileOutputStream?.let {
                try {
                    it.close()
                    it.flush()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }


}
