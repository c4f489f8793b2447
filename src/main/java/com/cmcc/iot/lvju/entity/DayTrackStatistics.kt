/*
 * Per-day riding totals kept as nullable strings, so callers must parse any numbers themselves.
 */
package com.cmcc.iot.lvju.entity

class DayTrackStatistics {

    // 日期
    var date: String? = null

    // 按天统计骑行总里程
    var mileDay: String? = null

    // 按天统计骑行总时长
    var runDurationDay: String? = null

    // 按天统计骑行段轨迹条数
    var segmentCountDay: String? = null

}
