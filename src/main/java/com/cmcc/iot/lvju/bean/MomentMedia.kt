/*
 * Serializable media entry with a mutable url, an Int type code and a position defaulting to zero.
 */
package com.cmcc.iot.lvju.bean

import java.io.Serializable

const val TYPE_IMAGE = 1
const val TYPE_VIDEO = 2

data class MomentMedia(
    var url: String,
    val type: Int,
    val videoTimeStr: String,
    val position: Int = 0,
) : Serializable
