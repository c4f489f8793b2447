/*
 * Holds one store's details, with every field a nullable string that defaults to null when not
 * given.
 */
package com.cmcc.iot.lvju.bean

import java.io.Serializable

/**
 * Implements Serializable so instances can be written with Java serialization; score, coordinates
 * and distance stay strings, so callers must parse them and handle null themselves.
 */
data class StoreBeanRecord (
     val store_no: String? = null,
     val store_name: String? = null,
     val score: String? = null,
     val brand_store_adress: String? = null,
     val business_days: String? = null,
     val business_hours: String? = null,
     val store_boss: String? = null,
     val store_boss_phone: String? = null,
     val longitude: String? = null,
     val latitude: String? = null,
     val province: String? = null,
     val city: String? = null,
     val district: String? = null,
     val distance: String? = null
): Serializable {

}
