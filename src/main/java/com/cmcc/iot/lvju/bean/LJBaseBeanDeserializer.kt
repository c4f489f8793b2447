/*
 * Gson deserializer for LJBaseBean that reads code and msg, then decodes data according to code.
 * For a negative code, data is kept as its raw string. Otherwise data is decoded through the Gson
 * context, using the first type argument of the requested generic type. Missing, null or
 * undecodable data yields null instead of an exception.
 */
package com.cmcc.iot.lvju.bean

import androidx.annotation.Keep
import com.cmcc.iot.lvju.log.Logs
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 数据解析器
 */
@Keep
class LJBaseBeanDeserializer<T> : JsonDeserializer<LJBaseBean<T>> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): LJBaseBean<T> {
        val asJsonObject = json?.asJsonObject
        if (asJsonObject == null) {
            return LJBaseBean()
        }

        // An absent code falls back to 0, which takes the normal decoding branch.
        val code = asJsonObject["code"]?.asInt ?: 0
        val msg = asJsonObject["msg"]?.asString
        val asJsonElement = asJsonObject["data"]
        var type: Type? = typeOfT
        val data = when {
            code < 0 -> {
                // code < 0 时，data 是错误信息字符串文本，无需解析
                if (asJsonElement == null || asJsonElement.isJsonNull) {
                    null
                } else {
                    try {
                        // The cast is unchecked under erasure, so it never fails here; object or
                        // array data makes asString throw, which gives null.
                        asJsonElement.asString as? T  // 转成字符串
                    } catch (ex: Exception) {
                        null
                    }
                }
            }

            asJsonElement == null || asJsonElement.isJsonNull -> {
                null
            }

            else -> {
                // 后端有返回 data 数据
                if (type is ParameterizedType) {
                    // 范型具体类型，然后反序列化
                    type = (type as ParameterizedType).actualTypeArguments[0]
                }
                try {
                    // For LJBaseBean<Foo> this decodes with Foo, while a raw type is passed
                    // through unchanged; a null context yields null.
                    context?.deserialize<T>(asJsonElement, type)
                } catch (ex: Throwable) {
                    Logs.e("LJBaseBean data 反序列化失败 type=${type}, ${ex::class.java.name}: ${ex.message}")
                    null
                }
            }
        }
        return LJBaseBean(code, msg, data)
    }

}
