/*
 * Holds a JVM-static function m that returns a new, unconfigured WifiNetworkSpecifier.Builder on
 * every call.
 */
package com.cmcc.iot.lvju.ota

import android.net.wifi.WifiNetworkSpecifier

object OtaViewModelExternalSyntheticApiModelOutline6 {
    @JvmStatic
    fun m(): WifiNetworkSpecifier.Builder {
        return WifiNetworkSpecifier.Builder()
    }
}
