/*
 * Holds a nullable registered id and a message that defaults to empty.
 */
package com.cmcc.iot.lvju.ui.command.wallpaper

data class WallpaperRegisterResult(
    val id: String? = null,
    val message: String = ""
)
