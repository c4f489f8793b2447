/*
 * Pairs a model string with a numeric id in one immutable value.
 */
package com.cmcc.iot.lvju.ota

data class PackageDetailRequest(
    val model: String,
    val id: Long
)
