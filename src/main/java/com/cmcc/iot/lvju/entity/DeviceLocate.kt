/*
 * Holds one device position report as raw strings and converts them for display. Four getters
 * parse the satellite and base-station coordinates, falling back to 0.0. singalDrawableId picks a
 * signal icon from the strength field that posMethod selects.
 */
package com.cmcc.iot.lvju.entity

import com.cmcc.iot.lvju.R

class DeviceLocate {
    /**
     * 设备编号
     */
    var deviceId: String? = null

    /**
     * 本别获取的属性
     * 1=卫星定位
     * 2＝ 基站
     */
    var posMethod: String? = null

    /**
     * 卫星定位纬度
     */
    var posLatitude: String? = null

    /**
     * 卫星定位经度
     */
    var posLongitude: String? = null

    /**
     * 卫星定位时间
     */
    var gpsPosTime: String? = null

    /**
     * 基站定位经度
     */
    var gsmPosLongitude: String? = null

    /**
     * 基站定位纬度
     */
    var gsmPosLatitude: String? = null

    /**
     * 基站定位时间
     */
    var gsmPosTime: String? = null

    /**
     * 卫星信号强度
     * 信号强度：[1, 5]
     */
    var satelliteSingal: String? = null

    /**
     * 0= no gsm
     * 1= 1 格 gsm
     * 2= 2 格 gsm
     * 3= 3 格 gsm
     * 4= 4 格 gsm
     * 5= 5 格 gsm
     */
    var gsmSingal: String? = null

    /**
     * 当前车辆所有方向正北0，正北0，正向：顺时针：0-359；反向：逆时针：0-359
     */
    var posDirection = 0

    /**
     * Parses posLatitude on each read; a null or non-numeric value is swallowed by the catch and
     * gives 0.0, which reads the same as a real 0.0.
     */
    val gpsLat: Double
        get() {
            var gpsLat = 0.0
            try {
                gpsLat = posLatitude!!.toDouble()
            } catch (e: Exception) {
            }
            return gpsLat
        }

    /**
     * Same parse-or-0.0 rule, applied to posLongitude.
     */
    val gpsLng: Double
        get() {
            var gpsLng = 0.0
            try {
                gpsLng = posLongitude!!.toDouble()
            } catch (e: Exception) {
            }
            return gpsLng
        }

    /**
     * Base-station latitude, 0.0 when gsmPosLatitude is null or not a number.
     */
    val gsmLat: Double
        get() {
            var gsmLat = 0.0
            try {
                gsmLat = gsmPosLatitude!!.toDouble()
            } catch (e: Exception) {
            }
            return gsmLat
        }

    /**
     * Base-station longitude from gsmPosLongitude, 0.0 on null or parse failure.
     */
    val gsmLng: Double
        get() {
            var gpsLng = 0.0
            try {
                gpsLng = gsmPosLongitude!!.toDouble()
            } catch (e: Exception) {
            }
            return gpsLng
        }

    val singalDrawableId: Int
        get() {
            var singal = 0
            try {
                // posMethod "1" reads satelliteSingal and "2" reads gsmSingal; any other method,
                // or a null or non-integer strength, leaves singal at 0.
                if ("1" == posMethod) {
                    singal = satelliteSingal!!.toInt()
                } else if ("2" == posMethod) {
                    singal = gsmSingal!!.toInt()
                }
            } catch (e: Exception) {
            }
            var returnId: Int
            // Strengths 1 to 5 get their own icons; 0 and out-of-range values such as 7 fall to
            // track_signal_0.
            when (singal) {
                1 -> returnId = R.drawable.track_signal_1
                2 -> returnId = R.drawable.track_signal_2
                3 -> returnId = R.drawable.track_signal_3
                4 -> returnId = R.drawable.track_signal_4
                5 -> returnId = R.drawable.track_signal_5
                else -> returnId = R.drawable.track_signal_0
            }
            return returnId
        }
}
