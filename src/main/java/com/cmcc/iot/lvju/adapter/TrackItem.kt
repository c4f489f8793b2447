/*
 * Two row kinds for the track list: a per-day summary header and a wrapped ride record.
 */
package com.cmcc.iot.lvju.adapter

import com.cmcc.iot.lvju.bean.RideRecord

sealed class TrackItem {
    data class DateHeader(
        val date: String,           // 日期
        val totalDistance: Double,  // 总里程（公里）
        val recordCount: Int        // 记录数
    ) : TrackItem()

    data class Record(
        val rideRecord: RideRecord
    ) : TrackItem()
}
