/*
 * Immutable meter-feature settings; defaults describe a disabled, empty feature with fixed limits.
 */
package com.cmcc.iot.lvju.ui.command.wallpaper

data class MeterFeatureCache(
    val enabled: Boolean = false,
    val featureId: String = "",
    val themeId: String = "",
    val width: Int = 0,
    val height: Int = 0,
    val maxWallpapers: Int = 4,
    val maxCustomSounds: Int = 10
)
