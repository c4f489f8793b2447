/*
 * Passes an extraction result to onResult on the main thread. It calls onResult directly when
 * already on the main looper, and otherwise posts the call through the given handler.
 */
package com.cmcc.iot.lvju.ui.command.sound

import android.os.Handler
import android.os.Looper

import java.io.File

@Suppress("ObjectLiteralToLambda", "unused")
class SoundSettingStoreExtractAudioDeliver(
    private val onResult: (File?) -> Unit,
    private val handler: Handler
) : Function1<File?, Unit> {
    override fun invoke(file: File?) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onResult(file)
        } else {
            handler.post { onResult(file) }
        }
    }
}
