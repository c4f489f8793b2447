/*
 * Measures and empties two folders: the internal cache and, when the device has one, the external
 * cache. A missing folder counts as zero bytes and is skipped when clearing.
 */
package com.cmcc.iot.lvju.util

import android.content.Context
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

/** The app's cache (internal and external cache folders): its size for the settings row, and clearing it. */
object CacheUtils {

    fun getTotalCacheSize(context: Context): String {
        val size = folderSize(context.cacheDir) + folderSize(context.externalCacheDir)
        return formatSize(size)
    }

    fun clearAllCache(context: Context) {
        deleteContents(context.cacheDir)
        deleteContents(context.externalCacheDir)
    }

    private fun folderSize(dir: File?): Long {
        if (dir == null || !dir.exists()) return 0
        // Walks nested folders too; only files add their length, and folders count nothing.
        return dir.walkBottomUp().filter { it.isFile }.sumOf { it.length() }
    }

    private fun deleteContents(dir: File?) {
        // Deletes each child of the folder but keeps the folder itself.
        dir?.listFiles()?.forEach { it.deleteRecursively() }
    }

    fun formatSize(size: Long): String {
        val units = arrayOf("B", "KB", "MB", "GB")
        var value = BigDecimal(size)
        var unit = 0
        // Each step rounds to two places, and GB is the last unit: 1536 gives 1.50KB, and 500
        // gives 500B.
        while (value >= BigDecimal(1024) && unit < units.size - 1) {
            value = value.divide(BigDecimal(1024), 2, RoundingMode.HALF_UP)
            unit++
        }
        return if (unit == 0) "${size}B" else value.setScale(2, RoundingMode.HALF_UP).toPlainString() + units[unit]
    }
}
