/*
 * Wraps a nullable affected count that defaults to null when absent.
 */
package com.cmcc.iot.lvju.bean

data class NfcAffected(
    val affected: Int? = null
)
