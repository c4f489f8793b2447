/*
 * Links a key, tone ID and protocol code to a sound; file and built-in file URL/MD5 may be null,
 * while fileCode is always set.
 */
package com.cmcc.iot.lvju.ui.command.sound

data class ToneBinding(
    val key: String,
    val toneId: String,
    val protocolCode: Int,
    val soundId: String,
    val soundName: String,
    val fileUrl: String?,
    val fileMd5: String?,
    val fileCode: Int,
    val builtinFileUrl: String?,
    val builtinFileMd5: String?
)
