/*
 * Drives the offline demo from its list screen to its detail screen and checks that one tap runs
 * all three fixed upgrades to success, with no backend or vehicle link.
 */
package com.cmcc.iot.lvju.ota

import android.widget.TextView
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.ui.command.ota.OfflineFirmwareUpgradeActivity
import com.cmcc.iot.lvju.ui.command.ota.OfflineFirmwareUpgradeDetailActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 31: the offline demo runs its fixed items in order meter → console BLE → modem. */
@RunWith(RobolectricTestRunner::class)
class OfflineOtaTest {
    @Test
    fun demoBatchUpgradesAllItems() {
        val list = Robolectric.buildActivity(OfflineFirmwareUpgradeActivity::class.java).setup().get()
        list.findViewById<TextView>(R.id.btnUpgradeNow).performClick()
        // The list's tap only records the started intent under Robolectric, so the detail screen
        // is built from that intent here.
        val intent = shadowOf(list).nextStartedActivity
        val detail = Robolectric.buildActivity(OfflineFirmwareUpgradeDetailActivity::class.java, intent).setup().get()
        detail.findViewById<TextView>(R.id.btnUpgradeNow).performClick()
        // Moves the paused main looper's clock two minutes ahead, so every delay the demo posts
        // for its steps runs without real waiting.
        shadowOf(detail.mainLooper).idleFor(Duration.ofMinutes(2))
        assertEquals("已完成版本更新", detail.findViewById<TextView>(R.id.tvUpgradeStatus).text.toString())
        assertEquals("仪表：成功\n中控BLE：成功\n中控Modem：成功", detail.findViewById<TextView>(R.id.tvErrorInfo).text.toString())
        assertEquals("返回", detail.findViewById<TextView>(R.id.btnBack).text.toString())
    }
}
