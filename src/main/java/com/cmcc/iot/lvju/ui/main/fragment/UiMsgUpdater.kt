/*
 * Applies a BLE command status to HomeFragment's views: the engine flag drives the logo's
 * visibility and the slide switch, then the vehicle and seat-lock UI are refreshed; a null message
 * changes nothing.
 */
package com.cmcc.iot.lvju.ui.main.fragment

import android.view.View
import com.cmcc.model.ble.model.BleCmdStatus

class UiMsgUpdater(private val msg: BleCmdStatus?, private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        if (msg != null) {
            fragment.binding.ivVehicleLogo.visibility = if (msg.engine == true) View.VISIBLE else View.GONE
            fragment.binding.slideSwitch.isChecked = msg.engine == true
            fragment.updateVehicleStateUI(msg.engine == true, msg.fortify == true, "1")
            fragment.updateSeatLockUI(msg.seatLock == true)
        }
    }
}
