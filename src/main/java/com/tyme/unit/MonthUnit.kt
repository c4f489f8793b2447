package com.tyme.unit

/**
 * 月
 */
abstract class MonthUnit(year: Int, month: Int) : YearUnit(year) {
    /** 月 */
    val month = month

}
