/*
 * Mutable result holder pairing a message type with an optional switch list, which isOpen reduces
 * to one boolean.
 */
package com.cmcc.iot.lvju.bean

/**
 * 查询消息推送开关返回参数
 */
class QueryAlarmSwitchByTypeBean {

    /**
     * 消息类型
     */
    var msgType: String = ""

    /**
     * 告警开关列表
     */
    var dataList : List<SwitchBean>? = null

    /**
     * 开关是否打开
     */
    fun isOpen() : Boolean {
        // Copying the mutable property to a local is what lets Kotlin smart-cast it to non-null.
        val bean = dataList
        if(bean != null && bean.isNotEmpty()) {
            bean.forEach {
                // Any entry equal to 1 counts, so values [0, 1] give true.
                if(it.alarmSwitch == 1) return true
            }
        }
        // A null list, an empty list, or a list with no 1 counts as closed.
        return false
    }

}
