/*
 * Keeps logs in one subdirectory per day under a base path, each named by the yyyy-MM-dd pattern,
 * and deletes dated subdirectories that are three or more days old. Cleanup runs only when
 * getTodayLogDir has to create today's directory. In normal use that is the first call of each
 * day.
 */
package com.cmcc.iot.lvju.log

import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object LogDirManager {

    /**
     * SimpleDateFormat is not thread-safe, and both LogRunnable and HttpLogRunnable call into this
     * object, so every format and parse locks on this shared instance.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    // 获取今天的日志目录，按日期分包，自动清理三天以上的旧目录
    fun getTodayLogDir(basePath: File?): File? {
        if (basePath == null) {
            Log.e("LogDirManager", "basePath is null")
            return null
        }
        val dateStr = synchronized(dateFormat) { dateFormat.format(Date()) }
        val todayDir = File(basePath, dateStr)
        if (!todayDir.exists()) {
            val result = todayDir.mkdirs()
            Log.d("LogDirManager", "Create today log dir: ${todayDir.absolutePath}, result: $result")
            // 每次切换日期时才清理三天前的日志
            cleanExpiredLogDirs(basePath)
        }
        return todayDir
    }

    // 清理三天以上的日志目录，仅在跨天时执行
    fun cleanExpiredLogDirs(baseLogPath: File?) {
        if (baseLogPath == null || !baseLogPath.exists()) return
        try {
            val dirList = baseLogPath.listFiles { file -> file.isDirectory }
            if (dirList == null || dirList.size == 0) return
            val now = Calendar.getInstance().time
            for (dir in dirList) {
                // 目录名为日期格式
                var dirDate: Date? = null
                try {
                    dirDate = synchronized(dateFormat) { dateFormat.parse(dir.name) }
                } catch (e: Exception) {
                    // 非日期目录，跳过
                    continue
                }
                if (dirDate != null) {
                    val diff = now.time - dirDate.time
                    // Parsed dates fall at midnight, so whole days are counted from the start of
                    // that day. A directory dated three days back has at least 3 * 86,400,000 ms
                    // behind it and is deleted. One dated two days back has less than that and
                    // stays. This leaves today and the two days before.
                    if (diff / (1000 * 60 * 60 * 24) >= 3) {
                        // 递归删除
                        deleteRecursively(dir)
                        Log.d("LogDirManager", "Deleted expired log dir: ${dir.absolutePath}")
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("LogDirManager", "cleanExpiredLogDirs failed: " + e.message)
        }
    }

    // 递归删除目录
    fun deleteRecursively(file: File): Boolean {
        try {
            // Children are deleted first because File.delete fails on a non-empty directory. Their
            // results are ignored, and only the top-level delete decides the return value.
            if (file.isDirectory) {
                val children = file.listFiles()
                if (children != null) {
                    for (child in children) {
                        deleteRecursively(child)
                    }
                }
            }
            return file.delete()
        } catch (e: Exception) {
            Log.e("LogDirManager", "deleteRecursively failed: " + e.message)
            return false
        }
    }
}
