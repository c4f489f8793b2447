/*
 * Tests the try-it-out screen, which works without a vehicle, and the sheet of other unlock modes.
 * The first test checks that the power switch and car picker only show tips, and that the keyless
 * card opens the sheet with the password row hidden. The second builds the sheet by hand on a bare
 * themed activity, with a password already set, and records the listener calls the sheet makes
 * when the password is stopped.
 */
package com.cmcc.iot.lvju.ui.virtual

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.dialog.BaseDialogFragment
import com.cmcc.iot.lvju.dialog.OtherWaysUnlockDialog
import com.cmcc.iot.lvju.entity.FunctionItems
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The try-it-out screen without a vehicle, and the unlock-modes sheet it opens. */
@RunWith(RobolectricTestRunner::class)
class VirtualActivityTest {
    /**
     * Lazy depth-first walk: the view first, then each child's subtree in order.
     */
    private fun views(v: View): Sequence<View> = sequenceOf(v) +
        if (v is ViewGroup) (0 until v.childCount).asSequence().flatMap { views(v.getChildAt(it)) } else emptySequence()

    /**
     * True if any dialog Robolectric recorded as shown has a TextView with exactly this text.
     */
    private fun tipShown(text: String) = ShadowDialog.getShownDialogs().any { d ->
        d.window?.decorView?.let { root -> views(root).any { it is TextView && it.text.toString() == text } } == true
    }

    /** The power switch only tells (off first, as the screen starts on); the keyless card opens the unlock sheet with no modes. */
    @Test
    fun virtualScreen() {
        val activity = Robolectric.buildActivity(VirtualActivity::class.java).setup().get()
        // The screen starts powered on, so the first click turns power off and shows only the off
        // tip.
        activity.findViewById<View>(R.id.ckbPowerSwitch).performClick()
        assertTrue(tipShown(activity.getString(R.string.power_off_success)))
        activity.findViewById<View>(R.id.tvSelectCar).performClick()
        assertTrue(tipShown("该功能需绑定车辆后体验"))

        activity.findViewById<View>(R.id.cvWithoutKeys).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Found by its tag after the idle; with no items given, the password row stays hidden.
        val sheet = activity.supportFragmentManager.findFragmentByTag("OtherWaysUnlockDialog") as OtherWaysUnlockDialog
        assertEquals(View.GONE, sheet.requireView().findViewById<View>(R.id.layoutPasswordMode).visibility)
    }

    /** A set password: "已设置" asks change or stop (ShareLocationDialog type 4); stopping reports PwdCarControl and shows "未设置". */
    @Test
    fun stopPasswordFromSheet() {
        // A bare AppCompatActivity with the app theme is enough to host the sheet; the theme is
        // set before the sheet inflates its views.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppGoTheme)
        val calls = mutableListOf<String>()
        // pasCheck true marks the password as set and the pwdCtrlVehicle item shows the password
        // row; only two callbacks record calls.
        val sheet = OtherWaysUnlockDialog(activity, pasCheck = true, items = listOf(FunctionItems("pwdCtrlVehicle")),
            accessProtocol = "IOT", dialogListenerBack = object : OtherWaysUnlockDialog.OnConfirmClickListener {
                override fun onSensingModeChange(dialog: BaseDialogFragment?, isChecked: Boolean) {}
                override fun onNoSensingModeChange(dialog: BaseDialogFragment?, isChecked: Boolean) {}
                override fun onNfcClick() {}
                override fun onPasswordClick() { calls += "password" }
                override fun SensorUnlock() {}
                override fun PwdCarControl() { calls += "stop" }
            })
        sheet.show()
        // The idle lets the sheet be attached so requireView works.
        shadowOf(Looper.getMainLooper()).idle()
        val label = sheet.requireView().findViewById<TextView>(R.id.tvPasswordModeNext)
        assertEquals("已设置", label.text.toString())
        label.performClick()
        // Choosing rb_4_digits and confirming leads to PwdCarControl alone, never onPasswordClick,
        // and the label then reads "未设置".
        val choice = ShadowDialog.getLatestDialog()
        choice.findViewById<RadioButton>(R.id.rb_4_digits).performClick()
        choice.findViewById<View>(R.id.btn_confirm).performClick()
        assertEquals(listOf("stop"), calls)
        assertEquals("未设置", label.text.toString())
    }
}
