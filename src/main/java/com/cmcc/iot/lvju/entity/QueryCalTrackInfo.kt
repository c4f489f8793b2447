/*
 * Nested calendar result: months, each listing days with a riding-data flag.
 */
package com.cmcc.iot.lvju.entity

class QueryCalTrackInfo {
    /**
     * 当月有骑行数据日期
     */
    var dataList: List<DayListBean>? = null

    class DayListBean {
        var month: String? = null
        var dayList: List<DayBean>? = null

        class DayBean {
            /**
             * Date and riding flag are both nullable strings, so callers must null-check and parse
             * them.
             */
            var date: String? = null

            /** 是否有骑行数据 */
            var isDriveData: String? = null
        }
    }
}
