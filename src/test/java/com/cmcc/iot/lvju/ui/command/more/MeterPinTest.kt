/*
 * Tests the meter start-up password on two screens. IdkNewActivity writes a four-digit PIN to a
 * linked StandInVehicle over BLE and refuses simple PINs without sending anything. For a D22
 * vehicle with no BLE link, IdkActivity checks its single field and sends the password and switch
 * to the backend. The backend's vehicle record is checked afterwards.
 */
package com.cmcc.iot.lvju.ui.command.more

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.ui.command.more.VehicleLink.dialogText
import com.cmcc.iot.lvju.ui.command.more.VehicleLink.pump
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import vehicle.StandInVehicle

/** Job 18: the meter's start-up password, set over BLE (IdkNewActivity) or for a D22 through the backend (IdkActivity). */
@RunWith(RobolectricTestRunner::class)
class MeterPinTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() = TestBackend.use()
    }

    @After
    fun drop() = VehicleLink.drop()

    @Test
    fun pinSetOnTheMeter_aTooSimpleOneRefused() {
        val car = StandInVehicle("C8:47:8C:00:30:02", StandInVehicle.IOT, "")
        VehicleLink.use(car)
        // The deviceId comes from the backend vehicle that use stored as current, so the screen
        // addresses the same T-BOX.
        val intent = Intent(App.context, IdkNewActivity::class.java).putExtra("deviceId", VehicleLink.backendVehicle.tbox.deviceId)
        val screen = Robolectric.buildActivity(IdkNewActivity::class.java, intent).setup().get()
        val boxes = listOf(R.id.etPwd1, R.id.etPwd2, R.id.etPwd3, R.id.etPwd4).map { screen.findViewById<EditText>(it) }
        // Puts one character of `pin` into each of the four boxes, so `pin` must have exactly four
        // characters.
        fun type(pin: String) = boxes.forEachIndexed { i, e -> e.setText(pin.substring(i, i + 1)) }
        // Each of these PINs must bring the "too simple" dialog. `simple` is the assertion
        // message, so a failure names the PIN that was let through.
        for (simple in listOf("1111", "4321", "2255")) {
            type(simple)
            screen.findViewById<View>(R.id.btnSubmit).performClick()
            assertNotNull(simple, dialogText("密码过于简单，请重新设置"))
        }
        // None of the refused PINs reached the meter.
        assertNull(car.meterPassword)
        type("1357")
        screen.findViewById<View>(R.id.btnSubmit).performClick()
        // Waits for both the PIN on the meter and the screen finishing, so the settings check
        // below runs after the whole exchange.
        pump { car.meterPassword == "1357" && screen.isFinishing }
        assertEquals(1, car.settings[0x1100]) // password start-up switched on first
    }

    @Test
    fun d22PasswordFormChecksThenSendsThroughTheBackend() {
        // protocol "D22" with a null car stores a D22 current vehicle without a BLE link, so this
        // screen must go through the backend.
        VehicleLink.use(null, protocol = "D22")
        val v = VehicleLink.backendVehicle
        val intent = Intent(App.context, IdkActivity::class.java).putExtra("deviceId", v.tbox.deviceId).putExtra("switch", 0)
        val screen = Robolectric.buildActivity(IdkActivity::class.java, intent).setup().get()
        val pwd = screen.findViewById<EditText>(R.id.edtStartupPassword)
        val send = screen.findViewById<View>(R.id.tvSendConfirm)
        // An empty field is refused with "请输入密码" (enter the password). 1000 is then refused with
        // "密码为1-999", the accepted range.
        send.performClick()
        assertNotNull(dialogText("请输入密码"))
        pwd.setText("1000")
        send.performClick()
        assertNotNull(dialogText("密码为1-999"))
        pwd.setText("123")
        // Checking the switch makes the request carry passwordSwitch 1 along with the password
        // "123".
        screen.findViewById<CheckBox>(R.id.ckbSwitchStatus).isChecked = true
        send.performClick()
        pump { dialogText("指令发送成功") != null }
        // Both values are read from the backend's vehicle record, not from the screen.
        assertEquals(1, v.settings["passwordSwitch"])
        assertEquals("123", v.settings["idkStartupPwd"])
    }
}
