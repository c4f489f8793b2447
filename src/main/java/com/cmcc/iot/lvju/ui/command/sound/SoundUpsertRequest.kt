/*
 * Immutable holder of one slot's sound name, file URL and MD5, keyed by feature ID and VIN.
 */
package com.cmcc.iot.lvju.ui.command.sound

data class SoundUpsertRequest(
    val featureId: String,
    val slotNo: String,
    val soundName: String,
    val fileUrl: String,
    val fileMd5: String,
    val vin: String
)
