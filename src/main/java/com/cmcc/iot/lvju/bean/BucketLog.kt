/*
 * Describes one stored file record; every field is nullable and defaults to null.
 */
package com.cmcc.iot.lvju.bean

import java.io.Serializable

/**
 * Serializable; file_name, file_url and time are read-only after construction.
 */
data class BucketLog(
    var bucket: String? = null,
    val file_name: String? = null,
    val file_url: String? = null,
    var head: String? = null,
    var md5: String? = null,
    var size: String? = null,

    val time: String? = null,
    var type: String? = null,
    var url: String? = null
) : Serializable
