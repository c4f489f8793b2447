/*
 * Value holder for one wallpaper choice: an id, an image resource and a selection flag that
 * defaults to false.
 */
package com.cmcc.iot.lvju.adapter

data class MeterRecommendWallpaper(
    val id: String,
    val imageRes: Int,
    val selected: Boolean = false
)
