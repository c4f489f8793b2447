/*
 * Links a tone ID to a sound ID for one feature and VIN; soundId may be null.
 */
package com.cmcc.iot.lvju.ui.command.sound

data class ToneSelectionRequest(
    val featureId: String,
    val toneId: String,
    val soundId: String?,
    val vin: String
)
