/*
 * Serializable file record; every field is a nullable String defaulting to null, so any subset may
 * be set.
 */
package com.cmcc.iot.lvju.bean

import java.io.Serializable

data class FileRes(
    var file_name: String? = null,
    var file_url: String? = null,
    var head: String? = null,
    var size: String? = null,
    var time: String? = null,
    var type: String? = null,
    var url: String? = null
) : Serializable
