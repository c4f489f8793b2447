/*
 * Immutable record of one wallpaper's id, theme, feature, slot, image URL and MD5, with every
 * field nullable except vin.
 */
package com.cmcc.iot.lvju.ui.command.wallpaper

data class WallpaperUpsertRequest(
    val id: String?,
    val themeId: String?,
    val featureId: String?,
    val slotNo: String?,
    val imageUrl: String?,
    val imageMd5: String?,
    val vin: String,
)
