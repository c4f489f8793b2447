package com.cmcc.iot.lvju.ui.map.track

import com.cmcc.iot.lvju.bean.RideRecord
import com.cmcc.iot.lvju.entity.TrackSegment

fun TrackSegment.toRideRecord(vehicleType: Int?): RideRecord {
    val date = periodStartDate ?: ""
    val dist = mile?.let { String.format("%.1f", it.toFloat()) } ?: "0.0"
    // Truncates rather than rounds: 125.9 gives "125".
    val timeSec = runDuration?.toFloat()?.toInt()?.toString() ?: "0"

    val avgSpeedRaw = (averageSpeed)?.toFloat()
    val speedText = if (avgSpeedRaw != null) {
        when {
            // Only vehicle type 1 is capped: 31.4 shows as "25.0".
            vehicleType == 1 && avgSpeedRaw > 25f -> "25.0"
            else -> String.format("%.1f", avgSpeedRaw)
        }
    } else {
        "0.0"
    }
    return RideRecord(
        segmentId ?: "",
        date, dist, timeSec, "", "", speedText
    )
}
