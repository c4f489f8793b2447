/*
 * Coroutine body that cuts the startMs to endMs span of a WAV source into output, returning output
 * on success and null otherwise. On every failure path the output file is deleted.
 */
package com.cmcc.iot.lvju.ui.command.sound

import com.cmcc.iot.lvju.log.Logs

import java.io.File
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope

@Suppress("ObjectLiteralToLambda", "unused")
class SoundSettingStoreExportClipBlock(
    private val source: File,
    private val output: File,
    private val startMs: Long,
    private val endMs: Long
) : suspend (CoroutineScope) -> File? {
    override suspend fun invoke(p: CoroutineScope): File? {
        var result: File? = null
        try {
            // The output must be larger than 44 bytes, because a canonical WAV header alone is 44
            // bytes and carries no audio.
            result = if (SoundSettingStore.writeWavClip(
                    source, output, startMs, endMs)
                && output.exists()
                && output.length() > 44
            ) {
                output
            } else {
                // 失败或未发生任何写入：删除产物避免污染
                output.delete()
                null
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown after cleanup, so the coroutine still ends as cancelled;
            // this catch must stay ahead of the Throwable one.
            output.delete()
            throw e
        } catch (e: Throwable) {
            // Other errors are logged and swallowed, so result stays null.
            Logs.e("音效剪切异常：${e.message}")
            output.delete()
        }
        return result
    }
}
