/*
 * Ringtone entry; only id and name are required, and the file fields default to empty.
 */
package com.cmcc.iot.lvju.bean

data class Ringtone(
    val id: String,
    val name: String,
    val path: String = "",
    val fileUrl: String = "",
    val fileMd5: String = ""
)
