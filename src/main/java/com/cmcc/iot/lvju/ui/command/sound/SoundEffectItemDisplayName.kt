/*
 * Gives a sound effect item the display name SoundSettingStore maps to its key.
 */
package com.cmcc.iot.lvju.ui.command.sound

internal fun SoundEffectItem.displayName(): String = SoundSettingStore.homeDisplayName(key)
