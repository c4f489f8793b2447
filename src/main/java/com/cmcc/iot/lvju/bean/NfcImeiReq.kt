/*
 * Holds one immutable IMEI string, with data-class equality and copy.
 */
package com.cmcc.iot.lvju.bean

data class NfcImeiReq(val imei: String)
