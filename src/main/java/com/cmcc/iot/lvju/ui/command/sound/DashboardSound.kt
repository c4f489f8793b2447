/*
 * Holds one sound entry for Gson to read. Its text fields are nullable, and its isDefault,
 * isCurrent and isSynced flags are plain Ints that default to 0.
 */
package com.cmcc.iot.lvju.ui.command.sound

import com.cmcc.iot.lvju.ui.command.wallpaper.FlexStringDeserializer
import com.google.gson.annotations.JsonAdapter

/**
 * The id, featureId and slotNo values are read through FlexStringDeserializer instead of Gson's
 * default String handling.
 */
data class DashboardSound(
    @JsonAdapter(FlexStringDeserializer::class) val id: String? = null,
    @JsonAdapter(FlexStringDeserializer::class) val featureId: String? = null,
    @JsonAdapter(FlexStringDeserializer::class) val slotNo: String? = null,
    val soundName: String? = null,
    val fileUrl: String? = null,
    val fileMd5: String? = null,
    val isDefault: Int = 0,
    val isCurrent: Int = 0,
    val isSynced: Int = 0,
    val vin: String? = null
)
