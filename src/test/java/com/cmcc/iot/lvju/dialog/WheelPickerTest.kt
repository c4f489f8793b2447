/*
 * Runs the wheel dialog and the picker builders on a bare Activity and taps their buttons with
 * performClick. Each callback writes into a local var that is checked after the click. The builder
 * pickers put their views into the activity's content, so their submit button is found through the
 * activity. In one case the test also checks that the button is gone after submitting.
 */
package com.cmcc.iot.lvju.dialog

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.util.TimeUtils
import com.pritania.module.iotui.widget.contrarywind.view.WheelView
import com.pritania.module.iotui.widget.pickerview.builder.OptionsPickerBuilder
import com.pritania.module.iotui.widget.pickerview.builder.TimePickerBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class WheelPickerTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = TestBackend.use()
    }

    /**
     * JUnit makes a new instance for each test method, so every test gets its own Activity.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun wheelDialogClampsTheDefaultAndReturnsTheChosenReason() {
        var result: Pair<Int, String>? = null
        // The default index 7 is past the last index, 4, of the five items, and the assertion
        // below expects it clamped to 4.
        WheelPickerDialog(activity).showWheelDialog(listOf("a", "b", "c", "d", "e"), 7) { i, s -> result = i to s }
        val dialog = ShadowDialog.getLatestDialog()
        val wheel = dialog.findViewById<WheelView>(R.id.wheel_picker)
        assertEquals(4, wheel.currentItem)
        // Sets the wheel directly, so confirming must report index 1 and "b".
        wheel.currentItem = 1
        dialog.findViewById<TextView>(R.id.tv_confirm_cancel).performClick()
        assertEquals(1 to "b", result)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun timePickerGivesTheHalfDayThatTheRepairCheckParses() {
        var picked: String? = null
        // Yesterday keeps the picked day in the past. The first three flags turn on year, month
        // and day, and the callback's time string is appended after the date.
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
        TimePickerBuilder(activity) { date: Date, time: String, _ ->
            picked = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date) + " " + time
        }.setDate(yesterday).setType(booleanArrayOf(true, true, true, false, false, false, true)).build().show()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        content.findViewById<TextView>(R.id.btnSubmit).performClick()
        assertTrue(TimeUtils.isBeforeNow(picked))
        // After submit, the picker's views leave the content, so the button is no longer found.
        assertEquals(null, content.findViewById<TextView>(R.id.btnSubmit))
    }

    @Test
    fun timePickerKeepsTheDateInsideTheRange() {
        var picked: Date? = null
        val max = Calendar.getInstance()
        // Two years past the upper bound, which is now. The submitted date must not be after it.
        val future = Calendar.getInstance().apply { add(Calendar.YEAR, 2) }
        TimePickerBuilder(activity) { date, _ -> picked = date }
            .setType(booleanArrayOf(true, true, true, false, false, false, false))
            .setRangDate(Calendar.getInstance().apply { set(1900, 1, 1) }, max)
            .setDate(future).build().show()
        activity.findViewById<TextView>(R.id.btnSubmit).performClick()
        assertFalse(picked!!.after(max.time))
    }

    @Test
    fun optionsPickerReportsTheSelectedIndex() {
        var chosen = -1
        // Preselects index 2, the third of the three options given afterwards, which submit then
        // reports.
        val pv = OptionsPickerBuilder(activity) { o1, _, _, _ -> chosen = o1 }.setSelectOptions(2).build()
        pv.setPicker(arrayListOf("低", "中", "高"))
        pv.show()
        activity.findViewById<TextView>(R.id.btnSubmit).performClick()
        assertEquals(2, chosen)
    }
}
