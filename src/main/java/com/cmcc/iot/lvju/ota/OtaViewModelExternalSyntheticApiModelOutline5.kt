/*
 * Holds a JVM-static, no-argument function m whose body is empty, so calling it does nothing.
 */
package com.cmcc.iot.lvju.ota

object OtaViewModelExternalSyntheticApiModelOutline5 {
    @JvmStatic
    fun m() {
    }
}
