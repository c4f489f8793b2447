/*
 * Plays one ringtone clip at a time on a MediaPlayer. play checks the file exists, calls stop to
 * drop any earlier player and timer, then prepares asynchronously; once prepared it seeks to the
 * start and posts a main-thread stop after the clip length. stop is the shared teardown for the
 * timer, completion, errors and callers.
 */
package com.cmcc.iot.lvju.ui.command.sound

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import com.cmcc.iot.lvju.log.Logs
import java.io.File

/** 自定义铃声试听播放器。 */
class SoundPreviewPlayer {
    private val handler = Handler(Looper.getMainLooper())
    private var player: MediaPlayer? = null
    private var stopRunnable: Runnable? = null

    /** 互斥播放：新的试听会先停止旧的播放并取消旧停止任务。 */
    fun play(item: CustomRingtone) {
        if (!File(item.path).exists()) {
            Logs.e("自定义铃声文件不存在：${item.path}")
            return
        }
        // Runs before the new player exists, so the old player is released and its pending timer
        // cannot stop the new one.
        stop()
        try {
            val mediaPlayer = MediaPlayer().also { player = it }.apply {
                setDataSource(item.path)
                setOnPreparedListener {
                    /** 从起始位置播放，结束位置不大于起始位置时默认播放 5 秒。 */
                    val startMs = item.startMs.coerceAtLeast(0L)
                    seekTo(startMs.toInt())
                    start()
                    // Example: start 2000 and end 7000 give 5000 ms; end 1000 falls back to 5000
                    // ms.
                    val durationMs = ((if (item.endMs > startMs) item.endMs else (startMs + 5_000L)) - startMs)
                        .coerceAtLeast(0L)
                    val runnable = Runnable { stop() }
                    stopRunnable = runnable
                    handler.postDelayed(runnable, durationMs)
                }
                setOnCompletionListener { stop() }
                prepareAsync()
            }
            player = mediaPlayer
        } catch (error: Exception) {
            Logs.e("试听自定义铃声失败：${error.message}")
            stop()
        }
    }

    /** 按指定文件与裁剪范围试听。 */
    fun playFile(path: String, startMs: Long, endMs: Long) {
        // The empty strings fill CustomRingtone's first two fields; play reads only the path and
        // the range.
        play(CustomRingtone("", "", path, startMs, endMs))
    }

    fun stop() {
        stopRunnable?.let(handler::removeCallbacks)
        stopRunnable = null
        // MediaPlayer.stop can throw if called before preparation finishes, so release still runs.
        runCatching { player?.stop() }
        player?.release()
        player = null
    }
}
