/*
 * Failure path for audio extraction: it removes any leftover output file, then reports null
 * through deliver.
 */
package com.cmcc.iot.lvju.ui.command.sound

import java.io.File

@Suppress("ObjectLiteralToLambda", "unused")
class SoundSettingStoreExtractAudioFail(
    private val outputFile: File,
    private val deliver: (File?) -> Unit
) : Function0<Unit> {

    override fun invoke() {
        if (outputFile.exists()) outputFile.delete()
        deliver(null)
    }
}
