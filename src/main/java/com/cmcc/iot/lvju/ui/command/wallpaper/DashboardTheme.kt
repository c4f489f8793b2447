/*
 * Dashboard theme record parsed from JSON by Gson. The id and featureId values may arrive as
 * numbers or text, and both are read as strings.
 */
package com.cmcc.iot.lvju.ui.command.wallpaper

import com.google.gson.annotations.JsonAdapter

/**
 * isDefault and isCurrent are integer flags. maxWallpapersPerTheme falls back to 4.
 */
data class DashboardTheme(
    @JsonAdapter(FlexStringDeserializer::class)
    val id: String? = null,
    @JsonAdapter(FlexStringDeserializer::class)
    val featureId: String? = null,
    val themeKey: String? = null,
    val themeName: String? = null,
    val imageUrl: String? = null,
    val bgImageUrl: String? = null,
    val isDefault: Int = 0,
    val isCurrent: Int = 0,
    val vin: String? = null,
    val maxWallpapersPerTheme: Int = 4,
)
