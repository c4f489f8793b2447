/*
 * Holds three optional image URLs and an enabled flag defaulting to false.
 */
package com.cmcc.iot.lvju.ota

data class VehicleModelStyle(
    val largeImageUrl: String? = null,
    val mediumImageUrl: String? = null,
    val smallImageUrl: String? = null,
    val enabled: Boolean = false
)
