/*
 * Media3 Transformer listener for the audio-extraction export. On completion it hands the output
 * file to deliver, and on an error or an empty file it calls fail.
 */
package com.cmcc.iot.lvju.ui.command.sound

import androidx.media3.transformer.Composition
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer

import com.cmcc.iot.lvju.log.Logs

import java.io.File

@Suppress("ObjectLiteralToLambda", "unused")
class SoundSettingStoreExtractAudioListener(
    private val outputFile: File,
    private val deliver: (File?) -> Unit,
    private val fail: () -> Unit
) : Transformer.Listener {
    override fun onCompleted(composition: Composition, exportResult: ExportResult) {
        // Completion alone is not trusted: a missing or zero-length file is treated as a failure.
        val ok = outputFile.exists() && outputFile.length() > 0
        Logs.i("视频抽音完成：${outputFile.length()} bytes")
        if (ok) deliver(outputFile) else fail()
    }

    override fun onError(composition: Composition, exportResult: ExportResult, exportException: ExportException) {
        Logs.e("视频抽音失败：${exportException.message}")
        fail()
    }
}
