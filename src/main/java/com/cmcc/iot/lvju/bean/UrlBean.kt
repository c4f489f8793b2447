/*
 * Wraps a single nullable URL string, null unless set at construction.
 */
package com.cmcc.iot.lvju.bean

data class UrlBean (
    val url: String? = null
)
