/*
 * Drives the sensing-unlock screen under Robolectric against a backend set up once for the class,
 * with the shared VehicleLink dropped after every test. The first test runs the BLE path: the
 * phone starts unpaired, the sensing switch is clicked, the bond is reported by broadcast, and
 * once the link is connected the slider is pushed to its end until the vehicle's distance reads
 * 255. The second test checks both refusals and the D22 route, where the switch goes through the
 * backend instead of Bluetooth.
 */
package com.cmcc.iot.lvju.ui.vehicle

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.ui.command.more.VehicleLink
import com.cmcc.iot.lvju.ui.command.more.VehicleLink.dialogText
import com.cmcc.iot.lvju.ui.command.more.VehicleLink.pump
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import vehicle.StandInVehicle

/** Job 11: proximity unlock switched on over BLE with phone pairing, then its distance. */
@RunWith(RobolectricTestRunner::class)
class SensorUnlockTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() = TestBackend.use()
    }

    /**
     * Runs after each test, so a vehicle or protocol set by VehicleLink.use never leaks into the
     * next test.
     */
    @After
    fun drop() = VehicleLink.drop()

    private fun slideToEnd(screen: SensorUnlockActivity) = VehicleLink.slideToEnd(screen.findViewById(R.id.sliderView))

    @Test
    fun switchedOnPairsThePhoneAndSetsTheDistance() {
        val car = StandInVehicle("C8:47:8C:00:30:03", StandInVehicle.IOT, "")
        VehicleLink.use(car)
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(car.mac)
        // The phone starts with no bond, so turning the mode on has to go through pairing.
        shadowOf(device).setBondState(BluetoothDevice.BOND_NONE)
        val screen = Robolectric.buildActivity(SensorUnlockActivity::class.java).setup().get()
        screen.findViewById<CheckBox>(R.id.ckbSensingMode).performClick()
        // Pairing is reported only after car.direct becomes true, so the screen has already acted
        // on the click.
        pump { car.direct }
        // the system pairs the phone with the vehicle (the user accepts) and reports it
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED)
        // The bond change is broadcast by hand, with the device and its new state as extras, so
        // the screen's receiver sees it.
        App.context.sendBroadcast(Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
            .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED))
        pump { dialogText("配对成功") != null }
        // The slider is used only once the link is connected and engine status has arrived.
        pump { VehicleLink.manager.isConnected && VehicleLink.manager.bleStatus?.engine != null }
        slideToEnd(screen)
        pump { car.distance == 255 }
    }

    @Test
    fun needsBluetooth_orForAD22GoesThroughTheBackend() {
        VehicleLink.use(null)
        val iot = Robolectric.buildActivity(SensorUnlockActivity::class.java).setup().get()
        val switch = iot.findViewById<CheckBox>(R.id.ckbSensingMode)
        switch.performClick()
        assertNotNull(dialogText("蓝牙未连接"))
        assertFalse(switch.isChecked)

        // Second part: a D22 vehicle with no BLE vehicle, whose backend tbox starts with
        // inductionControl 0, meaning sensing is off.
        VehicleLink.use(null, protocol = "D22")
        val v = VehicleLink.backendVehicle.apply { tbox.inductionControl = 0 }
        val d22 = Robolectric.buildActivity(SensorUnlockActivity::class.java).setup().get()
        slideToEnd(d22)
        // With sensing off, the slider only raises a prompt; the switch click then sets
        // inductionControl to 1 through the backend.
        assertNotNull(dialogText("请先开启感应解锁"))
        d22.findViewById<CheckBox>(R.id.ckbSensingMode).performClick()
        pump { v.tbox.inductionControl == 1 && dialogText("设置成功") != null }
    }
}
