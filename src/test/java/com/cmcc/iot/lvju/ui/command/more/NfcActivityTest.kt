/*
 * Tests NfcActivity, the D22 NFC screen, which works through the backend alone with no BLE link.
 * The test logs in as the owner, marks the backend vehicle online with two cards and opens the
 * screen with the same count. It then confirms the learn row and the delete row in turn. After
 * each confirm, waitFor polls until the backend vehicle's nfcLearning or nfcCards setting has
 * changed.
 */
package com.cmcc.iot.lvju.ui.command.more

import android.content.Intent
import android.widget.TextView
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.waitFor
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Job 16 (D22 NFC): learning and clearing cards go to the vehicle through the backend's nfcCtrlVehicle. */
@RunWith(RobolectricTestRunner::class)
class NfcActivityTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() = TestBackend.use()
    }

    /**
     * Looks the backend vehicle up on every call, so each check reads its current settings.
     */
    private fun vehicle() = TestBackend.standIn.state().vehicles.values.first { it.owner == "13800000000" }

    private fun confirm(activity: NfcActivity, row: Int) {
        activity.findViewById<android.view.View>(row).performClick()
        // Idles the main looper so the row's dialog is shown before getLatestDialog picks it.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvDialogConfirm).performClick()
    }

    @Test
    fun learnThenClearCards() {
        App.TOKEN = TestBackend.standIn.state().newToken("13800000000")
        vehicle().online = true
        vehicle().settings["nfcCards"] = 2
        val intent = Intent(App.context, NfcActivity::class.java).putExtra("deviceId", vehicle().tbox.deviceId).putExtra("nfCNum", 2)
        val activity = Robolectric.buildActivity(NfcActivity::class.java, intent).setup().get()
        // Both the nfCNum extra and the backend say 2, so the count label must read 2张.
        assertEquals("2张", activity.findViewById<TextView>(R.id.tvLearnCount).text.toString())
        confirm(activity, R.id.layoutStartLearn)
        waitFor { vehicle().settings["nfcLearning"] == 1 }
        confirm(activity, R.id.layoutDelete)
        // Clearing must leave the backend with zero cards, down from the two set above.
        waitFor { vehicle().settings["nfcCards"] == 0 }
    }
}
