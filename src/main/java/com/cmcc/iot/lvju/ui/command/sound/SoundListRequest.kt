package com.cmcc.iot.lvju.ui.command.sound

/** 拉取音效所需入参。 */
data class SoundListRequest(
    val featureId: String,
    val includeDefault: Boolean,
    val vin: String,
)
