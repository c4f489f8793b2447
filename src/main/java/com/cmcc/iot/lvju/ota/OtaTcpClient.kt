package com.cmcc.iot.lvju.ota

fun ByteArray.toHexShort(): String {
    val hex = joinToString("") { "%02x".format(it.toInt() and 0xFF) }
    // 64 hex characters cover the first 32 bytes.
    return if (hex.length > 64) hex.take(64) + "..." else hex
}
