/*
 * Result of a version check. matched is false unless set.
 */
package com.cmcc.iot.lvju.ui.command.wallpaper

data class DashboardVersionCheck(
    val matched: Boolean = false,
)
