/*
 * Deletes a temporary audio file when it is still on disk; a missing file is left alone.
 */
package com.cmcc.iot.lvju.ui.command.sound

import java.io.File

/** 自定义铃声流程中的临时音频（复制或抽取出的源文件）。 */
object SoundEffectTempAudios {
    /** 放弃裁剪时删除临时音频。 */
    fun delete(file: File) {
        if (file.exists()) {
            file.delete()
        }
    }
}
