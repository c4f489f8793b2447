/*
 * Pairs a phone model with a log URL; only phoneModel can be reassigned.
 */
package com.cmcc.iot.lvju.bean

import java.io.Serializable

data class UploadLog(
   var  phoneModel:String? = null,
   val logUrl : String? = null
): Serializable {
}
