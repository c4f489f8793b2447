/*
 * Describes one segment of a track, with start and end addresses and dates, run duration, average
 * speed and mileage.
 */
package com.cmcc.iot.lvju.entity

import java.io.Serializable

/**
 * Java serialization works here because the String and Float fields are serializable.
 */
class TrackSegment : Serializable {
    var segmentId: String? = null
    var endAddress: String? = null
    var startAddress: String? = null
    var periodEndDate: String? = null
    var runDuration: Float? = null
    var averageSpeed: Float? = null
    var periodStartDate: String? = null
    var mile: Float? = null

}
