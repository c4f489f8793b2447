/*
 * Bundles a fault report request into one serializable value object whose properties are all
 * nullable, mutable strings.
 */
package com.cmcc.iot.lvju.bean

import java.io.Serializable

/**
 * Every property defaults to null, so an empty instance can be built and filled in later; equals,
 * hashCode, copy and toString cover all fourteen fields.
 */
data class FaultReq(var vin: String? = null, var user_name: String? = null,
                    var user_phone: String? = null, var car_type: String? = null,
                    var car_name: String? = null, var store_id: String? = null,
                    var store_name: String? = null, var appoint_time: String? = null,
                    var schedule: String? = null, var problem_type: String? = null,
                    var city: String? = null, var province: String? = null,
                    var fault_desc: String? = null, var media_url: String? = null
                    ) : Serializable
