package com.renvero.unit

import com.renvero.AbstractTyme

/**
 * 年
 */
abstract class YearUnit(year: Int) : AbstractTyme() {
    /** 年 */
    val year = year

}
