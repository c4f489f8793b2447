/*
 * Closed set of three outcomes, so a when over it needs no else branch.
 */
package com.cmcc.iot.lvju.ui.command.wallpaper

internal sealed class WallpaperVersionGate {
    data object Ok : WallpaperVersionGate()
    data object MissingVersion : WallpaperVersionGate()
    /**
     * The only outcome that carries data, a message string.
     */
    data class Rejected(val message: String) : WallpaperVersionGate()
}
