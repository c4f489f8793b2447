/*
 * Outcome of applying a sound; Failed carries the text shown to the user.
 */
package com.cmcc.iot.lvju.ui.command.sound

sealed class SoundApplyResult {
    data object Applied : SoundApplyResult()
    data object Cancelled : SoundApplyResult()
    data class Failed(val message: String) : SoundApplyResult()
}
