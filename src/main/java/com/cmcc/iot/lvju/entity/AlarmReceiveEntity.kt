/*
 * Mutable holder of alarm fields as nullable strings, each null until assigned.
 */
package com.cmcc.iot.lvju.entity

class AlarmReceiveEntity {
    var id: String? = null
    var value: String? = null
    var flag: String? = null
    var alarmConfig: String? = null
    var typeIds: String? = null
    var alarmType: String? = null
    var parentId: String? = null
    var parentValue: String? = null
}
