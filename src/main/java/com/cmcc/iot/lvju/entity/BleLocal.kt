/*
 * Data holder for a name, mac and key, all nullable and mutable.
 */
package com.cmcc.iot.lvju.entity

data class BleLocal(var name: String? = null,var mac: String? = null,var key: String? = null)
