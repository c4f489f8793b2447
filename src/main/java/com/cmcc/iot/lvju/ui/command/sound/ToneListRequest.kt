/*
 * Carries only a feature ID and VIN; data-class equality compares both.
 */
package com.cmcc.iot.lvju.ui.command.sound

data class ToneListRequest(val featureId: String, val vin: String)
