/*
 * Monthly trip totals held as nullable strings, plus a nullable list of per-day entries.
 */
package com.cmcc.iot.lvju.entity

class QueryMonthTrackStatistics {
    /**
     * 总里程
     */
    var mileTotal: String? = null

    /**
     * 行程总时长
     */
    var runDurationTotal: String? = null

    /**
     * 行程总个数
     */
    var segmentCount: String? = null
    var dataList: List<DayTrackStatistics>? = null
}
