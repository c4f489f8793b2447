/*
 * Wraps an optional integer file id, null by default, in an immutable data class.
 */
package com.cmcc.iot.lvju.bean

data class FileBean (
    val fileId:Int?=null
)
