/*
 * Immutable value holding a required vin with nullable feature, current theme and current
 * wallpaper ids.
 */
package com.cmcc.iot.lvju.ui.command.wallpaper

data class WallpaperSelectionRequest(
    val featureId: String?,
    val currentThemeId: String?,
    val currentWallpaperId: String?,
    val vin: String,
)
