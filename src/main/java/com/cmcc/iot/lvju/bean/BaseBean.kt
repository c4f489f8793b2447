package com.cmcc.iot.lvju.bean

/**
 * @Comment 基础返回体
 *
 */
data class BaseBean<T>(
    var cmd: String? = null,
    var result: Int = 0,
    var resultNote: String? = null,
    var detail: T? = null
)
