/*
 * Immutable ringtone record; only id, name and path are required, and every other field defaults
 * to zero, an empty string or false.
 */
package com.cmcc.iot.lvju.ui.command.sound

data class CustomRingtone(
    val id: String,
    val name: String,
    val path: String,
    val startMs: Long = 0L,
    val endMs: Long = 0L,
    val slotNo: Int = 0,
    val fileUrl: String = "",
    val fileMd5: String = "",
    val synced: Boolean = false,
    val isDefault: Boolean = false,
    val featureId: String = ""
)
