/*
 * Same shape as FunctionItems: nullable key, name and checked flag.
 */
package com.cmcc.iot.lvju.entity

data class ParamsItems(
    var key: String? = null,
    var name: String? = null,
    var checked: Boolean? = null,
)
