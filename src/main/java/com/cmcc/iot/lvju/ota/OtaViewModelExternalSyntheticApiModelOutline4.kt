/*
 * Holds a JVM-static function m that returns a new, unconfigured WifiNetworkSuggestion.Builder on
 * every call.
 */
package com.cmcc.iot.lvju.ota

import android.net.wifi.WifiNetworkSuggestion

object OtaViewModelExternalSyntheticApiModelOutline4 {
    @JvmStatic
    fun m(): WifiNetworkSuggestion.Builder {
        return WifiNetworkSuggestion.Builder()
    }
}
