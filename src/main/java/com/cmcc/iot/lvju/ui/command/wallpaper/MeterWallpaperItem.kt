/*
 * Describes one meter wallpaper with its cloud, sync and theme fields, and derives from its slot
 * number the resource id sent to the meter.
 */
package com.cmcc.iot.lvju.ui.command.wallpaper

data class MeterWallpaperItem(
    val id: String,
    val path: String,
    val selected: Boolean = false,
    val isDefault: Boolean = false,
    val cloudId: String = "",
    val slotNo: Int = 0,
    val imageUrl: String = "",
    val imageMd5: String = "",
    val synced: Boolean = false,
    val themeId: String = "",
    val featureId: String = ""
) {
    /** 默认壁纸取 0..3 槽位，用户壁纸须为有效用户槽位，否则返回 -1。 */
    fun resourceId(): Int =
        when {
            // Default items never reach the user-slot check, so a default item with slotNo 5 gives
            // -1.
            isDefault -> if (slotNo in 0..3) slotNo else -1
            MeterWallpaperStore.isUserSlot(slotNo) -> slotNo
            else -> -1
        }
}
