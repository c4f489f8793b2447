/*
 * Converts wallpaper slot numbers to and from hex text.
 */
package com.cmcc.iot.lvju.ui.command.wallpaper

/**
 * Keeps only the low byte, so 257 becomes "0x01".
 */
fun Int.toSlotHex(): String = "0x%02x".format(this and 0xFF)

/**
 * Null, blank or unparseable text yields 0. Both "0x0A" and "10" yield 10.
 */
fun String?.parseSlotHex(): Int {
    val s = this?.trim().orEmpty()
    return when {
        s.isEmpty() -> 0
        s.startsWith("0x", ignoreCase = true) -> s.substring(2).toIntOrNull(16) ?: 0
        else -> s.toIntOrNull() ?: 0
    }
}
