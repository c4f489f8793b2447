/*
 * Left-pads an integer's decimal text with zeros to two characters, e.g. 7 becomes "07".
 */
package com.tyme.util

/**
 * 前补零，长度2
 */
internal fun Int.pad2(): String {
    return this.toString().padStart(2, '0')
}
