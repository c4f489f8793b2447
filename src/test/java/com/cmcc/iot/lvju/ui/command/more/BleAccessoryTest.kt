/*
 * Checks BlueToothSettingActivity against a linked StandInVehicle. The HID switch and the slider
 * must write to the car, and a distance already kept on the car must select its slider segment
 * when the screen opens. Without a link, the switch must be refused. Each test makes its own car
 * with its own MAC, and drop in @After unlinks it.
 */
package com.cmcc.iot.lvju.ui.command.more

import android.view.View
import android.widget.CompoundButton
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.ui.command.more.VehicleLink.dialogText
import com.cmcc.iot.lvju.ui.command.more.VehicleLink.pump
import com.cmcc.iot.lvju.widgets.SegmentedSliderView
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import vehicle.StandInVehicle

/** Job 19: the BLE accessory screen turns the T-BOX's HID mode on and sets the proximity distance. */
@RunWith(RobolectricTestRunner::class)
class BleAccessoryTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() = TestBackend.use()
    }

    @After
    fun drop() = VehicleLink.drop()

    @Test
    fun hidModeAndDistanceReachTheVehicle() {
        val car = StandInVehicle("C8:47:8C:00:30:06", StandInVehicle.IOT, "")
        VehicleLink.use(car)
        val screen = Robolectric.buildActivity(BlueToothSettingActivity::class.java).setup().get()
        screen.findViewById<CompoundButton>(R.id.ckbBlueToothMode).performClick()
        pump { car.settings[0x1A00] == 1 }
        VehicleLink.slideToEnd(screen.findViewById(R.id.sliderView))
        // The slider's right end must both set car.direct and store distance 255; pump waits for
        // the two together.
        pump { car.direct && car.distance == 255 }
    }

    @Test
    fun keptDistanceShowsItsSegment() {
        // The distance is set through the activity's own sliderIndexToDistance(1) before linking.
        // Opening the screen must map it back to index 1, which tests the conversion in both
        // directions.
        val car = StandInVehicle("C8:47:8C:00:30:07", StandInVehicle.IOT, "").apply { distance = BlueToothSettingActivity.sliderIndexToDistance(1) }
        VehicleLink.use(car)
        val screen = Robolectric.buildActivity(BlueToothSettingActivity::class.java).setup().get()
        pump { screen.findViewById<SegmentedSliderView>(R.id.sliderView).selectedIndex == 1 }
    }

    @Test
    fun withoutBluetoothTheHidSwitchStays() {
        VehicleLink.use(null)
        val screen = Robolectric.buildActivity(BlueToothSettingActivity::class.java).setup().get()
        val hid = screen.findViewById<CompoundButton>(R.id.ckbBlueToothMode)
        hid.performClick()
        assertNotNull(dialogText("蓝牙未连接"))
        // Without a link the click is refused and the switch stays off.
        assertFalse(hid.isChecked)
    }
}
