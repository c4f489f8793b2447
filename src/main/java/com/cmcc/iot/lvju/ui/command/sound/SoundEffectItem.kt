package com.cmcc.iot.lvju.ui.command.sound

/** 音效项的数据。 */
data class SoundEffectItem(
    val key: String,
    val title: String,
)
