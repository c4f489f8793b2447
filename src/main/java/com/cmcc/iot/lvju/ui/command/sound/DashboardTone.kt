/*
 * Holds one tone entry for Gson to read, pairing the tone's built-in file URL and MD5 with an
 * optional linked sound's name, file and flags.
 */
package com.cmcc.iot.lvju.ui.command.sound

import com.cmcc.iot.lvju.ui.command.wallpaper.FlexStringDeserializer
import com.google.gson.annotations.JsonAdapter

/**
 * Only toneId and soundId use FlexStringDeserializer. Unlike in DashboardSound, isDefault and
 * isSynced are nullable here, so an absent flag stays null rather than 0.
 */
data class DashboardTone(
    @JsonAdapter(FlexStringDeserializer::class) val toneId: String? = null,
    val toneName: String? = null,
    val protocolCode: String? = null,
    val fileCode: String? = null,
    val builtinFileUrl: String? = null,
    val builtinFileMd5: String? = null,
    val orderNum: Int = 0,
    @JsonAdapter(FlexStringDeserializer::class) val soundId: String? = null,
    val soundName: String? = null,
    val fileUrl: String? = null,
    val fileMd5: String? = null,
    val isDefault: Int? = null,
    val isSynced: Int? = null
)
