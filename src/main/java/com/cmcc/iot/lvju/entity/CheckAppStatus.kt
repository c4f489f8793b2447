/*
 * Mutable holder for an app update check; strings default to null and both modes to 0.
 */
package com.cmcc.iot.lvju.entity

class CheckAppStatus {

    var newAppName: String? = null
    var newAppKey: String? = null
    var upgradeMode: Int=0 //升级模式
    var modifyDes: String? = null
    var filePath: String? = null
    var isCheckModel: Int=0 //更新检测模式
    var isAppChange: String? = null

}
