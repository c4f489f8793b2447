/*
 * Holds one fault record as a mutable data class of nullable text and integer fields, marked
 * Serializable so Java serialization can carry it.
 */
package com.cmcc.iot.lvju.bean

import java.io.Serializable

/**
 * Every field defaults to null except service_finished, which starts at 0; equals and hashCode
 * cover all 25 properties, so changing any field changes the hash.
 */
data class FaultRes(
    var appoint_time: String? = null,
    var car_name: String? = null,
    var car_type: String? = null,
    var city: String? = null,
    var create_time: String? = null,
    var fault_desc: String? = null,
    var flow_node: String? = null,
    var id: String? = null,
    var media_url: String? = null,
    var reserve_time: String? = null,
    var problem_type: String? = null,
    var process_status: String? = null,
    var repair_no: String? = null,
    var schedule: String? = null,
    var service_finished: Int? = 0,
    var store_id: String? = null,
    var store_name: String? = null,
    var update_time: String? = null,
    var user_evaluate: String? = null,
    var user_name: String? = null,
    var user_phone: String? = null,
    var user_score: String? = null,
    var valid: Int? = null,
    var vin: String? = null,
    var xcws_user_id: String? = null
) : Serializable
