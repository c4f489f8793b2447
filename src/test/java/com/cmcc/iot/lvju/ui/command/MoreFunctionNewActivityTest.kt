/*
 * Exercises MoreFunctionNewActivity through VehicleLink, which is given either a StandInVehicle to
 * talk to over BLE or null, optionally with a protocol or a shared flag. Before each test
 * App.function is replaced with five setting keys, and after each test VehicleLink.drop tears the
 * link down so that no state carries over. The tests click hub rows, choose picker options with
 * pick, and pump until the vehicle's fields or a dialog text match. They also check which setting
 * screens the hub starts.
 */
package com.cmcc.iot.lvju.ui.command

import android.view.View
import android.widget.CheckBox
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.bean.GetFunctionBean
import com.cmcc.iot.lvju.entity.FunctionItems
import com.cmcc.iot.lvju.entity.VehicleDeviceStatus
import com.cmcc.iot.lvju.ui.command.more.IdkNewActivity
import com.cmcc.iot.lvju.ui.command.more.VehicleLink
import com.cmcc.iot.lvju.ui.command.more.VehicleLink.dialogText
import com.cmcc.iot.lvju.ui.command.more.VehicleLink.pick
import com.cmcc.iot.lvju.ui.command.more.VehicleLink.pump
import com.cmcc.iot.lvju.ui.vehicle.SensorUnlockActivity
import com.cmcc.iot.lvju.util.storeGlobal
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import vehicle.StandInVehicle

/** Job 10: the settings hub sets auto power-off and auto-arm over BLE and opens the setting screens. */
@RunWith(RobolectricTestRunner::class)
class MoreFunctionNewActivityTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() = TestBackend.use()
    }

    @Before
    fun functions() {
        // The hub gets exactly these five setting keys as its function list.
        App.function = GetFunctionBean().apply {
            settingsItems = listOf("autoPowerOff", "autoArmTime", "inductionCtrlVehicle", "pwdCtrlVehicle", "alarmSw").map { FunctionItems(it) }
        }
    }

    @After
    fun drop() = VehicleLink.drop()

    @Test
    fun autoPowerOffAndAutoArmSetOnTheVehicle() {
        val car = StandInVehicle("C8:47:8C:00:30:07", StandInVehicle.IOT, "")
        VehicleLink.use(car)
        val hub = Robolectric.buildActivity(MoreFunctionNewActivity::class.java).setup().get()
        hub.findViewById<View>(R.id.tv_autoPower).performClick()
        pick("3分钟")
        // pump runs until the vehicle holds a 3-minute auto power-off and the success dialog is
        // shown.
        pump { car.autoPowerOffTime == 3 && dialogText("设置成功") != null }
        hub.findViewById<View>(R.id.tv_autoFortify).performClick()
        pick("30秒")
        pump { car.autoArmTime == 30 }

        hub.findViewById<View>(R.id.morebluesetting).performClick()
        // nextStartedActivity removes the intent it returns, so each check reads the intent
        // started by the click just before it.
        assertEquals(SensorUnlockActivity::class.java.name, shadowOf(hub).nextStartedActivity.component!!.className)
        hub.findViewById<View>(R.id.cl_password_unlock).performClick()
        assertEquals(IdkNewActivity::class.java.name, shadowOf(hub).nextStartedActivity.component!!.className)
    }

    /** D22: auto-arm turned off through the server; the cached guard mode follows and the password switch is left alone. */
    @Test
    fun d22AutoArmOffByTheServer() {
        VehicleLink.use(null, protocol = "D22")
        val id = VehicleLink.backendVehicle.tbox.deviceId
        // The stored current vehicle names the backend vehicle's deviceId with protocol D22, the
        // same protocol the link was given.
        storeGlobal("current_vehicle", """{"deviceId":"$id","tbox":{"deviceId":"$id","bluetoothProtocol":"D22"}}""")
        App.vehicleDeviceStatus = VehicleDeviceStatus().apply { guardMode = 1; passwordSwitch = 1 }
        // finally clears the global status even if an assertion fails, so later tests do not
        // inherit it.
        try {
            val hub = Robolectric.buildActivity(MoreFunctionNewActivity::class.java).setup().get()
            hub.findViewById<CheckBox>(R.id.acb_autoFortify).performClick()
            pump { dialogText("指令发送成功") != null }
            // Only guardMode follows the server change to 0; passwordSwitch keeps its 1.
            assertEquals(0, App.vehicleDeviceStatus?.guardMode)
            assertEquals(1, App.vehicleDeviceStatus?.passwordSwitch)
        } finally {
            App.vehicleDeviceStatus = null
        }
    }

    @Test
    fun sharedVehicleAndNoBluetoothAreRefused() {
        // A shared vehicle with no connected device: the refusal dialogs are checked in turn.
        VehicleLink.use(null, shared = true)
        val hub = Robolectric.buildActivity(MoreFunctionNewActivity::class.java).setup().get()
        hub.findViewById<View>(R.id.soundSetting).performClick()
        assertNotNull(dialogText("被分享车辆无法操作"))
        hub.findViewById<View>(R.id.tv_autoPower).performClick()
        assertNotNull(dialogText("蓝牙未连接"))
        hub.findViewById<View>(R.id.cl_password_unlock).performClick()
        // generateSequence drains every started intent until null, so none of the started intents
        // may be IdkNewActivity.
        val started = generateSequence { shadowOf(hub).nextStartedActivity }.toList()
        assertTrue(started.none { it.component?.className == IdkNewActivity::class.java.name })
    }
}
