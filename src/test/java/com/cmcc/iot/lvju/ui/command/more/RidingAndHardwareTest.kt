/*
 * Drives the riding-mode, AI-range, battery-calibration and hardware-hub screens against a
 * powered-on StandInVehicle. It checks that each choice lands in car.settings under the 0x0B00
 * group: key 0x0B00 or 10, for example, is 0x0B0A. The screens must refuse with "车辆未上电" (vehicle
 * not powered) while the engine is off, and the hub must refuse a shared vehicle before starting
 * any screen. App.function is set before every test, and drop in @After unlinks the car.
 */
package com.cmcc.iot.lvju.ui.command.more

import android.view.View
import android.widget.CompoundButton
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.bean.GetFunctionBean
import com.cmcc.iot.lvju.entity.FunctionItems
import com.cmcc.iot.lvju.entity.VehicleDeviceStatus
import com.cmcc.iot.lvju.ui.command.more.VehicleLink.dialogText
import com.cmcc.iot.lvju.ui.command.more.VehicleLink.pick
import com.cmcc.iot.lvju.ui.command.more.VehicleLink.pump
import com.pritania.module.iotui.widget.contrarywind.view.WheelView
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

/** Jobs 14-16: riding modes and battery calibration set on the controller over BLE, the hardware hub's entries. */
@RunWith(RobolectricTestRunner::class)
class RidingAndHardwareTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() = TestBackend.use()
    }

    /**
     * Powered on, because the last test shows these screens refuse a powered-off vehicle.
     */
    private val car = StandInVehicle("C8:47:8C:00:30:05", StandInVehicle.IOT, "").apply { engine = true }

    @Before
    fun functions() {
        // Overwrites the global App.function before each test with the items these screens are
        // tested with.
        App.function = GetFunctionBean().apply { settingsItems = listOf("eBrake", "defGear", "nfcCtrlVehicle").map { FunctionItems(it) } }
    }

    @After
    fun drop() = VehicleLink.drop()

    @Test
    fun ridingModesReachTheController() {
        VehicleLink.use(car)
        val screen = Robolectric.buildActivity(CarFunActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.ivMode1).performClick()
        // Waits for both the setting and the success dialog, so the mode picker does not open over
        // a pending command.
        pump { car.settings[0x0B00 or 10] == 1 && dialogText("设置成功") != null }
        screen.findViewById<View>(R.id.cl_mr).performClick()
        pick("S-超速跑")
        // The picked row arrives on the controller as value 3.
        pump { car.settings[0x0B00 or 15] == 3 }
    }

    /** AI range, turned on at a low battery, turns off again once the battery is charged. */
    @Test
    fun aiRangeTurnedOffWhenCharged() {
        VehicleLink.use(car)
        val ai = Robolectric.buildActivity(CarFunActivity::class.java).setup().get().findViewById<View>(R.id.ivMode4)
        try {
            // The state of charge is read from the global App.vehicleDeviceStatus. At 2 the switch
            // turns AI range on, and at 80 the same click turns it off.
            App.vehicleDeviceStatus = VehicleDeviceStatus().apply { soc = 2 }
            ai.performClick()
            pump { car.settings[0x0B00 or 12] == 1 }
            App.vehicleDeviceStatus = VehicleDeviceStatus().apply { soc = 80 }
            ai.performClick()
            pump { car.settings[0x0B00 or 12] == 0 }
        } finally {
            // Reset in finally so that no later test sees this state of charge, even when an
            // assertion fails.
            App.vehicleDeviceStatus = null
        }
    }

    @Test
    fun batteryCalibratedFromTheHardwareHub() {
        VehicleLink.use(car)
        val hub = Robolectric.buildActivity(HardwareActivity::class.java).setup().get()
        hub.findViewById<View>(R.id.cl_hare_dl).performClick()
        val battery = Robolectric.buildActivity(BatteryActivity::class.java, shadowOf(hub).nextStartedActivity).setup().get()
        battery.findViewById<View>(R.id.battery).performClick()
        val calibration = ShadowDialog.getLatestDialog()
        calibration.findViewById<WheelView>(R.id.voltagePicker).currentItem = 1 // 72V
        calibration.findViewById<WheelView>(R.id.capacityPicker).currentItem = 3 // 32Ah
        calibration.findViewById<View>(R.id.btn_confirm).performClick()
        // The calibration needs a second confirmation; its pair button sends both values.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_pair).performClick()
        pump { dialogText("电压、电容设置成功") != null }
        // The voltage 72 and the capacity 32 land under keys 1 and 26 of the 0x0B00 group.
        assertEquals(72, car.settings[0x0B00 or 1])
        assertEquals(32, car.settings[0x0B00 or 26])
    }

    @Test
    fun poweredOffOrSharedIsRefused() {
        // Set before linking, so the first status the manager waits for already reports power off.
        car.engine = false
        VehicleLink.use(car)
        val modes = Robolectric.buildActivity(CarFunActivity::class.java).setup().get()
        val eBrake = modes.findViewById<CompoundButton>(R.id.ivMode1)
        eBrake.performClick()
        assertNotNull(dialogText("车辆未上电"))
        assertFalse(eBrake.isChecked)
        val battery = Robolectric.buildActivity(BatteryActivity::class.java).setup().get()
        battery.findViewById<View>(R.id.battery).performClick()
        assertNotNull(dialogText("车辆未上电"))
        // The refused switch sent nothing, so the key stays unset.
        assertEquals(null, car.settings[0x0B00 or 10])

        // shared = true stores the current vehicle as shared. No car is linked, since the hub
        // refuses before anything is sent.
        VehicleLink.use(null, shared = true)
        val hub = Robolectric.buildActivity(HardwareActivity::class.java).setup().get()
        hub.findViewById<View>(R.id.cl_hare_nfc).performClick()
        assertNotNull(dialogText("被分享车辆无法操作"))
        // The refusal must come before any screen is started.
        assertEquals(null, shadowOf(hub).nextStartedActivity)
    }
}
