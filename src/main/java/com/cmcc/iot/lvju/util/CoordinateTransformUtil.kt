/*
 * Turns a GCJ-02 point back into WGS-84 by working out the GCJ offset at that same point and
 * subtracting it once, with no further iteration. Points outside a fixed box of longitude and
 * latitude pass through unchanged.
 */
package com.cmcc.iot.lvju.util

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/** Converts between the map's GCJ-02 coordinates and WGS-84 (the usual published approximation). */
object CoordinateTransformUtil {
    private const val A = 6378245.0
    private const val EE = 0.00669342162296594323

    /** GCJ-02 to WGS-84: gives `[lng, lat]`; a point outside China is given back unchanged. */
    @JvmStatic
    fun gcj02ToWgs84(lng: Double, lat: Double): DoubleArray {
        // For example, longitude 70 is below 72.004, so the pair comes back as given.
        if (outOfChina(lng, lat)) return doubleArrayOf(lng, lat)
        // The two series take the point relative to longitude 105 and latitude 35 and give raw
        // offsets, which the lines below scale into degrees using A, EE and the latitude.
        var dLat = transformLat(lng - 105.0, lat - 35.0)
        var dLng = transformLng(lng - 105.0, lat - 35.0)
        val radLat = lat / 180.0 * PI
        var magic = sin(radLat)
        magic = 1 - EE * magic * magic
        val sqrtMagic = sqrt(magic)
        dLat = dLat * 180.0 / (A * (1 - EE) / (magic * sqrtMagic) * PI)
        dLng = dLng * 180.0 / (A / sqrtMagic * cos(radLat) * PI)
        // lng * 2 - (lng + dLng) is simply lng - dLng, and likewise for latitude.
        return doubleArrayOf(lng * 2 - (lng + dLng), lat * 2 - (lat + dLat))
    }

    private fun transformLat(x: Double, y: Double): Double {
        var ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * sqrt(abs(x))
        ret += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0
        ret += (20.0 * sin(y * PI) + 40.0 * sin(y / 3.0 * PI)) * 2.0 / 3.0
        ret += (160.0 * sin(y / 12.0 * PI) + 320 * sin(y * PI / 30.0)) * 2.0 / 3.0
        return ret
    }

    private fun transformLng(x: Double, y: Double): Double {
        var ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(abs(x))
        ret += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0
        ret += (20.0 * sin(x * PI) + 40.0 * sin(x / 3.0 * PI)) * 2.0 / 3.0
        ret += (150.0 * sin(x / 12.0 * PI) + 300.0 * sin(x / 30.0 * PI)) * 2.0 / 3.0
        return ret
    }

    /**
     * This is a plain rectangle, not a border outline.
     */
    private fun outOfChina(lng: Double, lat: Double): Boolean =
        lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271
}
