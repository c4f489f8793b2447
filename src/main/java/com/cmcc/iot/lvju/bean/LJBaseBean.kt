package com.cmcc.iot.lvju.bean

import com.google.gson.annotations.JsonAdapter
import java.io.Serializable

/**
 * 绿橘接口的基础消息体，
 * @property code Int
 * @property msg String?
 * @property data T?  实际的业务内容
 */
@JsonAdapter(LJBaseBeanDeserializer::class)
data class LJBaseBean<T>(
    var code: Int = 0,
    var msg: String? = null,
    var data: T? = null,
) : Serializable
