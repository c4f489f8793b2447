package com.tyme.unit

import com.tyme.AbstractTyme

/**
 * 年
 */
abstract class YearUnit(year: Int) : AbstractTyme() {
    /** 年 */
    val year = year

}
