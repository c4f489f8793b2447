/*
 * Carries the VIN with optional feature and theme ids for a wallpaper-clear call.
 */
package com.cmcc.iot.lvju.ui.command.wallpaper

data class WallpaperClearRequest(
    val featureId: String?,
    val themeId: String?,
    val vin: String
)
