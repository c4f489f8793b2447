/*
 * Groups city names under one index letter; both fields may be null.
 */
package com.cmcc.iot.lvju.bean

data class Citys(
        val letter: String? = null,
        val cities: List<String>? = null
)
