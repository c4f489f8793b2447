/*
 * Holds shared integer constants in a companion object. Each STATUS_MAP value occupies its own bit
 * from 0x01 to 0x80, so several can be combined with bitwise OR and tested with AND. The
 * DESTINATION values are sequential codes from 0 to 5.
 */
package net.sytaren.baidumap

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

interface SytarenBaiduConstant {

    companion object {

        /**
         * @brief 地图状态选项互斥组：设定导航地图场景
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class MapType

        //地图-设备
        const val STATUS_MAP_PHONE = 0x01

        //地图-摩托车
        const val STATUS_MAP_MOTO = 0x02

        //地图-机动车
        const val STATUS_MAP_CAR = 0x04

        //地图-组队
        const val STATUS_MAP_GROUP = 0x08

        //地图-分屏
        const val STATUS_MAP_SPLIT = 0x10

        //地图-寻车
        const val STATUS_MAP_FIND_CAR = 0x20

        // 规划路线
        const val STATUS_MAP_ROUTE = 0x40

        // 摩托车高级
        const val STATUS_MAP_MOTO_ADVANCED = 0x80

        /**
         * Destination codes are consecutive plain numbers, not bits, so OR-ing two of them gives
         * another code rather than a combination; for example 1 or 2 gives 3.
         */
        const val DESTINATION_HOME = 0

        const val DESTINATION_COMPANY = 1

        const val DESTINATION_GAS_STATION = 2

        const val DESTINATION_SEARCH = 3

        const val DESTINATION_COLLECT = 4;

        const val DESTINATION_HISTORY = 5;

    }

}
