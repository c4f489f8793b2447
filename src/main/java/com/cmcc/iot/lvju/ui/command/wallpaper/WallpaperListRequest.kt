/*
 * Carries the VIN with optional feature and theme ids for a wallpaper-list query.
 */
package com.cmcc.iot.lvju.ui.command.wallpaper

data class WallpaperListRequest(
    val featureId: String?,
    val themeId: String?,
    val vin: String
)
