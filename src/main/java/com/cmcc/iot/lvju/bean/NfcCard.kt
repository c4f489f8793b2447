/*
 * Immutable card record whose fields all default to null, so any of them may be absent.
 */
package com.cmcc.iot.lvju.bean

data class NfcCard(
    val id: Long? = null,
    val imei: String? = null,
    val phone: String? = null,
    val cardName: String? = null,
    val cardId: String? = null,
    val createTime: String? = null,
    val updateTime: String? = null
)
