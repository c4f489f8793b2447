/*
 * Immutable pair of non-null imei and cardId strings, compared by value.
 */
package com.cmcc.iot.lvju.bean

data class NfcDeleteReq(
    val imei: String,
    val cardId: String
)
