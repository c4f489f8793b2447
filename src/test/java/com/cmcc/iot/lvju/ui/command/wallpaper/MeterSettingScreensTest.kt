/*
 * Opens the meter settings hub and the screens it starts, and checks that each choice either
 * reaches the vehicle's settings map over BLE or is refused with a dialog. Before each test
 * App.function offers exactly five meter setting keys. Each test then links the vehicle through
 * VehicleLink.use, or links none for the shared case, and opens screens through open. After each
 * test every opened screen is torn down and the link dropped. Waits go through pump with
 * conditions on car.settings, bleStatus or dialogText.
 */
package com.cmcc.iot.lvju.ui.command.wallpaper

import android.app.Activity
import android.view.View
import android.widget.CompoundButton
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.bean.GetFunctionBean
import com.cmcc.iot.lvju.entity.FunctionItems
import com.cmcc.iot.lvju.ui.command.more.NavigationSettingActivity
import com.cmcc.iot.lvju.ui.command.more.ScreenIntroductionActivity
import com.cmcc.iot.lvju.ui.command.more.SoundDeviceActivity
import com.cmcc.iot.lvju.ui.command.more.VehicleLink
import com.cmcc.iot.lvju.ui.command.more.VehicleLink.dialogText
import com.cmcc.iot.lvju.ui.command.more.VehicleLink.pump
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import vehicle.StandInVehicle

/** Job 21: the meter settings hub, its navigation and sound-device screens, set on the stand-in vehicle over BLE. */
@RunWith(RobolectricTestRunner::class)
class MeterSettingScreensTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() = TestBackend.use()
    }

    private val car = StandInVehicle("C8:47:8C:00:30:21", StandInVehicle.IOT, "")
    /**
     * Every controller that open builds is kept here, so drop can pause, stop and destroy each
     * one.
     */
    private val screens = mutableListOf<ActivityController<out Activity>>()

    /**
     * With from, the intent is the one that activity last started, so the screen opens as the
     * hub's click asked. nextStartedActivity consumes that intent.
     */
    private fun <T : Activity> open(c: Class<T>, from: Activity? = null): T =
        Robolectric.buildActivity(c, from?.let { shadowOf(it).nextStartedActivity }).setup().also { screens += it }.get()

    @Before
    fun functions() {
        App.function = GetFunctionBean().apply {
            // Only these five keys are offered, and each row the tests click is one of them.
            settingsItems = listOf("navMap", "soundDev", "skinSw", "clockFmt", "envWeather").map { FunctionItems(it) }
        }
    }

    @After
    fun drop() {
        screens.forEach { it.pause().stop().destroy() }
        VehicleLink.drop()
    }

    @Test
    fun meterSettingsReachTheVehicle() {
        VehicleLink.use(car)
        // Without direct the reminder click is refused with "请先开启感应解锁", as
        // reminderNeedsProximityUnlock shows. So the status is sent, and the test waits until the
        // phone's bleStatus reports direct before opening the hub.
        car.direct = true
        car.sendStatus()
        pump { VehicleLink.manager.bleStatus?.direct == true }
        val hub = open(MeterSettingActivity::class.java)
        // clock: 12-hour by BLE 42 key 1
        hub.findViewById<View>(R.id.clockFmt).performClick()
        val clock = ShadowDialog.getLatestDialog()
        clock.findViewById<View>(R.id.rb_clock_12h).performClick()
        clock.findViewById<View>(R.id.btn_confirm).performClick()
        // The 12-hour choice arrives as 2 under key 0x2101.
        pump { car.settings[0x2101] == 2 && dialogText("设置成功") != null }
        // the proximity reminder by BLE 42 key 3
        hub.findViewById<View>(R.id.ivEnvWeather).performClick()
        pump { car.settings[0x2103] == 1 }
        // navigation type by BLE 31
        hub.findViewById<View>(R.id.cl_meter_dh).performClick()
        val navi = open(NavigationSettingActivity::class.java, hub)
        navi.findViewById<View>(R.id.ivMode1).performClick()
        pump { car.settings[0x1D04] == 1 && VehicleLink.manager.bleStatus?.naviType == 1 }
        // Picking mode 1 leaves the ivMode switch unchecked.
        assertFalse(navi.findViewById<CompoundButton>(R.id.ivMode).isChecked)
        // play device (33) and cloud sound (34)
        hub.findViewById<View>(R.id.cl_sound_device).performClick()
        val sound = open(SoundDeviceActivity::class.java, hub)
        sound.findViewById<View>(R.id.device).performClick()
        val dev = ShadowDialog.getLatestDialog()
        dev.findViewById<View>(R.id.bluetooth_device).performClick()
        dev.findViewById<View>(R.id.btn_confirm).performClick()
        pump { car.settings[0x1F00] == 1 }
        val cloud = sound.findViewById<CompoundButton>(R.id.ivMode7)
        // The target is read from the switch's current state, so the check holds whichever way the
        // switch starts.
        val to = if (cloud.isChecked) 0 else 1
        cloud.performClick()
        pump { car.settings[0x2000] == to }
        // the intro screen
        hub.findViewById<View>(R.id.tvts).performClick()
        // Only the started intent is checked; the intro screen is not opened.
        assertEquals(ScreenIntroductionActivity::class.java.name, shadowOf(hub).nextStartedActivity.component!!.className)
    }

    @Test
    fun reminderNeedsProximityUnlock() {
        VehicleLink.use(car)
        val hub = open(MeterSettingActivity::class.java)
        val box = hub.findViewById<CompoundButton>(R.id.ivEnvWeather)
        val before = box.isChecked
        box.performClick()
        assertNotNull(dialogText("请先开启感应解锁"))
        // The refused click leaves the box as it was and sends nothing, so key 0x2103 stays unset.
        assertEquals(before, box.isChecked)
        assertEquals(null, car.settings[0x2103])
    }

    @Test
    fun sharedVehicleCannotChangeSkinAndNoLinkIsRefused() {
        // No vehicle is linked, and the current vehicle is marked as shared.
        VehicleLink.use(null, shared = true)
        val hub = open(MeterSettingActivity::class.java)
        hub.findViewById<View>(R.id.skinSw).performClick()
        assertNotNull(dialogText("被分享车辆无法操作"))
        // generateSequence drains every started intent until none is left; none of them may be the
        // skin screen.
        assertFalse(generateSequence { shadowOf(hub).nextStartedActivity }.any { it.component?.className == MeterSkinSettingActivity::class.java.name })
        hub.findViewById<View>(R.id.clockFmt).performClick()
        // With no link, the clock row is refused before any dialog of choices opens.
        assertNotNull(dialogText("蓝牙未连接"))
    }
}
