/*
 * Holds a shop login reply: ids, message, session and socket tokens, status.
 */
package com.cmcc.iot.lvju.bean

import java.io.Serializable

data class ShopLoginBean(val mid:Int,val msg:String,var session_id:String,var socket_token:String,var status:Int):Serializable{}
