package com.cmcc.iot.lvju.ui.command.wallpaper

import com.google.gson.annotations.JsonAdapter

/** 壁纸槽位(slot)模型。 */
data class DashboardWallpaper(
    @JsonAdapter(FlexStringDeserializer::class)
    val id: String? = null,
    @JsonAdapter(FlexStringDeserializer::class)
    val featureId: String? = null,
    @JsonAdapter(FlexStringDeserializer::class)
    val themeId: String? = null,
    /** 0x01 / 1 */
    @JsonAdapter(FlexStringDeserializer::class)
    val slotNo: String? = null,
    val imageUrl: String? = null,
    val imageMd5: String? = null,
    val isDefault: Int = 0,
    val isCurrent: Int = 0,
    val isSynced: Int = 0,
    val vin: String? = null,
)
