/*
 * Gson adapter that reads any JSON value as a string, so ids sent as numbers or text compare
 * alike.
 */
package com.cmcc.iot.lvju.ui.command.wallpaper

import androidx.annotation.Keep
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/** 将数字、对象等字段统一反序列化为字符串，空值返回空串。 */
@Keep
class FlexStringDeserializer : JsonDeserializer<String> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): String {
        // JSON null gives an empty string rather than null.
        if (json == null || json.isJsonNull) return ""
        // Objects and arrays keep their raw JSON text.
        if (!json.isJsonPrimitive) return json.toString()
        val primitive = json.asJsonPrimitive
        return if (primitive.isNumber) {
            // Trailing zeros are stripped and exponent form avoided, so 12.0, 1.2E1 and 12 all
            // become "12", and 100 stays "100".
            primitive.asBigDecimal.stripTrailingZeros().toPlainString()
        } else {
            primitive.asString
        }
    }
}
