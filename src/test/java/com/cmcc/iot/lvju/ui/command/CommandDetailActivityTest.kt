/*
 * Launches CommandDetailActivity as its startActivity helper does, from a menu parsed from JSON
 * that has one select group with three options, and checks what the test backend's vehicle ends up
 * holding. Each open signs in as the owner and marks the vehicle online. pickOption opens the
 * picker from the first row, turns the wheel and confirms, then the test presses send.
 */
package com.cmcc.iot.lvju.ui.command

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.entity.HomeMenuBean
import com.cmcc.iot.lvju.waitFor
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Job 20: the old command list's detail screen, sent through the backend when Bluetooth is not connected. */
@RunWith(RobolectricTestRunner::class)
class CommandDetailActivityTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() = TestBackend.use()
    }

    /**
     * The owner's vehicle is looked up fresh on every call, so the assertions read its current
     * settings.
     */
    private fun vehicle() = TestBackend.standIn.state().vehicles.values.first { it.owner == "13800000000" }

    private fun open(key: String): Activity {
        App.TOKEN = TestBackend.standIn.state().newToken("13800000000")
        vehicle().online = true
        val menu = Gson().fromJson(
            """{"key":"$key","name":"灵敏度","commandsBeanList":[{"groupName":"灵敏度","groupType":"select","echoValue":"1",
               "insParamList":[{"id":"1","paramName":"低"},{"id":"2","paramName":"中"},{"id":"3","paramName":"高"}]}]}""",
            HomeMenuBean::class.java)
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        CommandDetailActivity.startActivity(launcher, menu, vehicle().tbox.deviceId, "IOT")
        // startActivity only records the intent on the launcher; replaying that intent builds the
        // real screen.
        val intent = org.robolectric.Shadows.shadowOf(launcher).nextStartedActivity
        return Robolectric.buildActivity(CommandDetailActivity::class.java, intent).setup().get()
    }

    private fun pickOption(activity: Activity, index: Int) {
        val list = activity.findViewById<RecyclerView>(R.id.rcvCommandDetailList)
        // Measuring and laying out the list creates its rows, so child 0 exists to be clicked.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).performClick()
        val wheel = activity.findViewById<com.pritania.module.iotui.widget.contrarywind.view.WheelView>(R.id.options1)
        // Index 2 is the third option, id "3", and the first test expects the backend to store it
        // as alarmTriggerSensitivity 3.
        wheel.currentItem = index
        activity.findViewById<TextView>(R.id.btnSubmit).performClick()
    }

    @Test
    fun sensitivityChosenInThePickerIsSavedByTheBackend() {
        val activity = open("triggerSensitivity")
        pickOption(activity, 2)
        activity.findViewById<TextView>(R.id.tvSendConfirm).performClick()
        waitFor { vehicle().settings["alarmTriggerSensitivity"] == 3 }
    }

    @Test
    fun armModeNeedsBluetooth() {
        // guardMode starts at 0, so an unchanged value after the click shows the command did not
        // reach the backend.
        vehicle().settings["guardMode"] = 0
        val activity = open("armMode")
        pickOption(activity, 1)
        activity.findViewById<TextView>(R.id.tvSendConfirm).performClick()
        // The Bluetooth toast is checked at once with no wait, and the setting is still 0.
        assertEquals("需要连接蓝牙使用", ShadowToast.getTextOfLatestToast())
        assertEquals(0, vehicle().settings["guardMode"])
    }
}
