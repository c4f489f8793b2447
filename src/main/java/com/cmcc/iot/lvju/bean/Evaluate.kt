/*
 * Carries one user's rated comment on a store, serializable with nullable fields.
 */
package com.cmcc.iot.lvju.bean

import java.io.Serializable

/**
 * score defaults to 0 rather than null, unlike every other field here.
 */
data class Evaluate(
        var comment_content: String? = null,
        val create_time: String? = null,
        val id: String? = null,
        var score: Int?=0,
        var store_no: String? = null,
        var user_avatar: String? = null,
        val user_id: String? = null,
        var user_name: String? = null,
        var repair_no:String?=null
) : Serializable
