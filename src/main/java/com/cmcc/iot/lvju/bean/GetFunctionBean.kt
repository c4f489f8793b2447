/*
 * Holds three nullable FunctionItems lists that stay null until assigned, so callers must check
 * each one before use.
 */
package com.cmcc.iot.lvju.bean

import com.cmcc.iot.lvju.entity.FunctionItems

class GetFunctionBean {
    var controlItems: List<FunctionItems>? = null
    var displayItems: List<FunctionItems>? = null
    var settingsItems: List<FunctionItems>? = null
}
