/*
 * One month's ride totals, with per-day distances keyed by day of month and records defaulting to
 * empty.
 */
package com.cmcc.iot.lvju.bean

data class MonthlyStats(
    val year: Int,
    val month: Int,
    val totalDistance: Double,
    val rideCount: Int,
    val totalTime: String,
    val totalPower: String, // 累计能量
    val dailyDistances: Map<Int, Double>, // 日期(1-31) -> 距离
    val records: List<RideRecord> = emptyList()
)
