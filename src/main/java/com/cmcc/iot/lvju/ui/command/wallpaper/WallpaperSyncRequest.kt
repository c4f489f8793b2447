/*
 * Immutable value pairing a required vin and id list with nullable feature and theme ids.
 */
package com.cmcc.iot.lvju.ui.command.wallpaper

data class WallpaperSyncRequest(
    val featureId: String?,
    val themeId: String?,
    val ids: List<String>,
    val vin: String,
)
