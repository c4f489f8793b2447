package com.cmcc.iot.lvju.ui.command.wallpaper

import com.google.gson.annotations.JsonAdapter

/**
 * dashBoard 下发的资源能力。
 */
data class DashboardFeature(
    val enabled: Boolean = false,
    /** 字段类型容错，统一按字符串解析 */
    @JsonAdapter(FlexStringDeserializer::class)
    val featureId: String? = null,
    /** 宽度，默认 0 */
    val width: Int = 0,
    /** 高度，默认 0 */
    val height: Int = 0,
    /** 字段类型容错，统一按字符串解析 */
    @JsonAdapter(FlexStringDeserializer::class)
    val maxCustomSounds: String? = null,
)
