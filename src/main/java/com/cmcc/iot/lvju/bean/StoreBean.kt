/*
 * Describes one store: address, hours, owner contact, location and distance, all as optional text.
 */
package com.cmcc.iot.lvju.bean

import java.io.Serializable

/**
 * Every field defaults to null, so partial records build; coordinates and distance stay strings.
 */
data class StoreBean(
    val storeNo: String? = null,
    val storeName: String? = null,
    val score: String? = null,
    val brandStoreAdress: String? = null,
    val businessDays: String? = null,
    val businessHours: String? = null,
    val storeBoss: String? = null,
    val storeBossPhone: String? = null,
    val longitude: String? = null,
    val latitude: String? = null,
    val province: String? = null,
    val city: String? = null,
    val district: String? = null,
    val distance: String? = null

):Serializable{
}
