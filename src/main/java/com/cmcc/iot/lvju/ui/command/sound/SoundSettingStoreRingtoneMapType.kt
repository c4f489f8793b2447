/*
 * Gson TypeToken that keeps the generic Map<String, String> type for deserialization.
 */
package com.cmcc.iot.lvju.ui.command.sound

import com.google.gson.reflect.TypeToken

@Suppress("ObjectLiteralToLambda", "unused")
class SoundSettingStoreRingtoneMapType : TypeToken<Map<String, String>>()
