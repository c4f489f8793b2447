/*
 * Summary of one ride, with every metric held as a string and no defaults.
 */
package com.cmcc.iot.lvju.bean

data class RideRecord(
    val id: String,
    val date: String,
    val distance: String,
    val duration: String,
    val powerConsumption: String,
    val powerPercent: String,
    val maxSpeed: String
)
