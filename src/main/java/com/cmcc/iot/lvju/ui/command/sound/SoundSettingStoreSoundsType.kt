/*
 * Gson TypeToken that keeps List<CustomRingtone> generics available for parsing.
 */
package com.cmcc.iot.lvju.ui.command.sound

import com.google.gson.reflect.TypeToken

@Suppress("ObjectLiteralToLambda", "unused")
class SoundSettingStoreSoundsType : TypeToken<List<CustomRingtone>>()
