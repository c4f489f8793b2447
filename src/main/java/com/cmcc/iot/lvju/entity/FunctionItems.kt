/*
 * Mutable key, name and checked triple; every field starts null.
 */
package com.cmcc.iot.lvju.entity

data class FunctionItems(
    var key: String? = null,
    var name: String? = null,
    var checked: Boolean? = null,
)
