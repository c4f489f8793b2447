/*
 * Holds a list of system messages, each with an id, IMEI, title, text and push time.
 */
package com.cmcc.iot.lvju.entity

class SystemMessageList {


    /**
     * Non-null and empty by default, so callers can iterate it without a null check.
     */
    var dataList: List<SysMessage> = ArrayList()

    class SysMessage {
        var id: Int? = null
        var imei: String? = null
        var msg: String? = null
        var pushTime: String? = null
        var title: String? = null
    }
}
