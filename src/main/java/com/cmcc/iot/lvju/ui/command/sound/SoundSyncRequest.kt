/*
 * Immutable holder pairing a feature ID and VIN with a list of IDs.
 */
package com.cmcc.iot.lvju.ui.command.sound

data class SoundSyncRequest(val featureId: String, val ids: List<String>, val vin: String)
