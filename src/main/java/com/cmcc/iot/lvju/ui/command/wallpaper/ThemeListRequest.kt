/*
 * Carries the vehicle VIN and an optional feature id for a theme-list query.
 */
package com.cmcc.iot.lvju.ui.command.wallpaper

data class ThemeListRequest(
    val featureId: String?,
    val vin: String
)
