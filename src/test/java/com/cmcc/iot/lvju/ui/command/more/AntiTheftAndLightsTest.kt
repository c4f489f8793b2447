/*
 * Drives the anti-theft, alarm and light screens under Robolectric and checks that each tap
 * reaches the StandInVehicle over BLE. Each test links `car` through VehicleLink.use, builds an
 * activity, then clicks views or picks dialog rows. It then calls pump until the expected entry
 * appears in car.settings or on car.vibration. App.function is set before every test to the
 * settings items these screens are tested with, and drop in @After unlinks. The next test then
 * starts with a fresh Bluetooth manager.
 */
package com.cmcc.iot.lvju.ui.command.more

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.bean.GetFunctionBean
import com.cmcc.iot.lvju.entity.FunctionItems
import com.cmcc.iot.lvju.ui.command.more.VehicleLink.dialogText
import com.cmcc.iot.lvju.ui.command.more.VehicleLink.pick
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
import org.robolectric.shadows.ShadowDialog
import vehicle.StandInVehicle

/** Jobs 12 and 13: anti-theft (move alarm, vibration level, alarm volume) and lights, set on the vehicle over BLE. */
@RunWith(RobolectricTestRunner::class)
class AntiTheftAndLightsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() = TestBackend.use()
    }

    /**
     * JUnit builds a new test instance per test method, so each test gets a car whose settings map
     * starts empty.
     */
    private val car = StandInVehicle("C8:47:8C:00:30:04", StandInVehicle.IOT, "")

    @Before
    fun functions() {
        App.function = GetFunctionBean().apply {
            // Overwrites the global App.function before each test. The backlight test replaces it
            // again with a single item.
            settingsItems = listOf("lockMoveAlarm", "triggerSensitivity", "alarmVol", "delayOff", "warnLight").map { FunctionItems(it) }
        }
    }

    @After
    fun drop() = VehicleLink.drop()

    @Test
    fun antiTheftSettingsReachTheVehicle() {
        VehicleLink.use(car)
        val af = Robolectric.buildActivity(AfSettingActivity::class.java).setup().get()
        af.findViewById<View>(R.id.ck_af_mode).performClick()
        pump { car.settings[0x1400] == 1 }
        af.findViewById<View>(R.id.cl_alarm).performClick()
        // The alarm row starts AbnormalAlertActivity; feeding it the captured intent builds that
        // screen with the extras the settings screen gave it.
        val alert = Robolectric.buildActivity(AbnormalAlertActivity::class.java, shadowOf(af).nextStartedActivity).setup().get()
        alert.findViewById<View>(R.id.cl_sc_lm).performClick()
        pick("敏感")
        // Waits for both the vehicle's value and the success dialog, so the slider step does not
        // start while the picker's command is still pending.
        pump { car.vibration == 4 && dialogText("设置成功") != null }
        VehicleLink.slideToEnd(alert.findViewById(R.id.sliderView))
        pump { car.settings[0x1200 or 22] == 80 } // alarm sound (22): the last of the slider's five steps
    }

    @Test
    fun lightsReachTheVehicle() {
        VehicleLink.use(car)
        val lights = Robolectric.buildActivity(LightSettingActivity::class.java).setup().get()
        lights.findViewById<View>(R.id.cl_close_light).performClick()
        pick("10秒")
        pump { car.settings[0x1500] == 10 }
        lights.findViewById<View>(R.id.ivMode3).performClick()
        pump { car.settings[0x1900] == 1 } // the lock warning light on
    }

    @Test
    fun backlightConfirmedUnmovedKeepsItsLevel() {
        App.function = GetFunctionBean().apply { settingsItems = listOf(FunctionItems("backLight")) }
        // Preset before linking, so the screen reads 80 from the vehicle's first answer instead of
        // showing a level of its own.
        car.settings[0x1600] = 80
        VehicleLink.use(car)
        val lights = Robolectric.buildActivity(LightSettingActivity::class.java).setup().get()
        val level = lights.findViewById<TextView>(R.id.tv_bg_light)
        pump { level.text.toString() == "80%" }
        lights.findViewById<View>(R.id.cl_bg_light).performClick()
        // Confirms the backlight dialog without touching its level. The label must still read 80%
        // afterwards.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        assertEquals("80%", level.text.toString())
    }

    @Test
    fun withoutBluetoothNothingIsSentAndTheSwitchesStay() {
        // With a null car the current vehicle is stored but no BLE link is made, so the screens
        // must refuse with "蓝牙未连接" (Bluetooth not connected).
        VehicleLink.use(null)
        val af = Robolectric.buildActivity(AfSettingActivity::class.java).setup().get()
        af.findViewById<View>(R.id.ck_af_mode).performClick()
        assertNotNull(dialogText("蓝牙未连接"))
        // A refused tap must leave the switch unchecked rather than showing a state the vehicle
        // never got.
        assertFalse(af.findViewById<CheckBox>(R.id.ck_af_mode).isChecked)
        val lights = Robolectric.buildActivity(LightSettingActivity::class.java).setup().get()
        val warn = lights.findViewById<CompoundButton>(R.id.ivMode3)
        val before = warn.isChecked
        warn.performClick()
        assertNotNull(dialogText("蓝牙未连接"))
        assert(warn.isChecked == before)
    }
}
