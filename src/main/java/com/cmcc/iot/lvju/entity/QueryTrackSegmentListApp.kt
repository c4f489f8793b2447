/*
 * Same three totals as QueryMonthTrackStatistics as nullable strings, plus a nullable list of
 * segments.
 */
package com.cmcc.iot.lvju.entity

class QueryTrackSegmentListApp {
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
    var dataList: List<TrackSegment>? = null
}
