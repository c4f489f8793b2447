/*
 * Bundles an IMEI with a card id and a card name, all immutable and non-null.
 */
package com.cmcc.iot.lvju.bean

data class NfcUpdateReq(val imei: String, val cardId: String, val cardName: String)
