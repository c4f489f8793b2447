/*
 * Recognises video files by extension and reads their duration with MediaMetadataRetriever,
 * formatting it as mm:ss or hh:mm:ss. Unreadable or non-video files yield zero or "0" rather than
 * an exception.
 */
package com.cmcc.iot.lvju.util

import android.media.MediaMetadataRetriever
import java.io.File
import java.util.Locale

object VideoDurationUtil {

    val VIDEO_SUFFIX = setOf(
        "mp4", "mkv", "avi", "mov", "flv",
        "wmv", "rmvb", "rm", "3gp", "mpeg", "mpg", "webm"
    )

    /**
     * 判断文件是否为视频（按后缀判断）
     */
    fun isVideoFile(file: File): Boolean {
        // Missing paths and directories are rejected before the name is checked.
        if (!file.exists() || !file.isFile) return false
        val name = file.name.lowercase(Locale.ROOT)
        // The name is lowercased first, so "Clip.MP4" matches ".mp4".
        return VIDEO_SUFFIX.any { name.endsWith(".$it") }
    }

    /**
     * 获取视频精确时长（毫秒）
     */
    fun getVideoDurationMs(file: File): Long {
        val mmr = MediaMetadataRetriever()
        return try {
            mmr.setDataSource(file.absolutePath)
            val time = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            // Missing duration metadata counts as 0.
            time?.toLong() ?: 0L
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        } finally {
            // The retriever is released on both success and failure.
            mmr.release()
        }
    }

    /**
     * 获取秒级时长（常用）
     */
    fun getVideoDurationSeconds(file: File): Int = (getVideoDurationMs(file) / 1000).toInt()

    fun getVideoDurationFormat(file: File):String{
        if (!isVideoFile(file)){
            return "0"
        }

        // Seconds are truncated, so 1999 ms becomes 1 s.
        val durationSec = getVideoDurationSeconds(file)
        val hour = durationSec / 3600
        val min = (durationSec % 3600) / 60
        val sec = durationSec % 60

        // For example, 3725 s gives hour 1, min 2, sec 5, which is "01:02:05", while 125 s gives
        // "02:05".
        val str = if (hour > 0) {
            String.format("%02d:%02d:%02d", hour, min, sec)
        } else {
            String.format("%02d:%02d", min, sec)
        }

        return str

    }
}
