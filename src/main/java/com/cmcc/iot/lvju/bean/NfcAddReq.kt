/*
 * Immutable value holding the non-null imei, cardName and cardId strings together.
 */
package com.cmcc.iot.lvju.bean

data class NfcAddReq(
    val imei: String,
    val cardName: String,
    val cardId: String
)
