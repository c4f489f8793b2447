package com.cmcc.iot.lvju.ui.main.fragment

import android.app.Activity
import android.icu.util.ChineseCalendar
import android.os.Looper
import android.widget.FrameLayout
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.util.WeatherDataHelper
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The app's side of the mirror modules: the mirror status forwarded to the Home tab, and the lunar date sent to the vehicle. */
@RunWith(RobolectricTestRunner::class)
class EcStatusAndLunarDateTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = TestBackend.use()
    }

    /** The mirror SDK's status 3/4 (mirroring) toasts 投屏成功 on the Home tab's view; other states and a gone view say nothing. */
    @Test
    fun mirrorStatusReachesHomeTab() {
        val home = FrameLayout(Robolectric.buildActivity(Activity::class.java).setup().get())
        home.context.let { (it as Activity).setContentView(home) }
        val forwarder = EcStatusForwarder(home)
        forwarder.onStatusChanged(1)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowToast.getLatestToast())
        forwarder.onStatusChanged(3)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("投屏成功", ShadowToast.getTextOfLatestToast())
        EcStatusForwarder(null).onStatusChanged(4)
        forwarder.onStatusChanged(4)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, ShadowToast.shownToastCount())
    }

    /** G4: today's lunar date as the vehicle's BCD bytes (year's last two digits, month + 12 when leap, day), checked against ICU's Chinese calendar. */
    @Test
    fun lunarDateForTheVehicle() {
        val lunar = ChineseCalendar().apply { timeInMillis = java.util.Calendar.getInstance().timeInMillis } // the real date (ICU's own clock is Robolectric's)
        val year = (lunar.get(ChineseCalendar.EXTENDED_YEAR) - 2637) % 100
        val month = lunar.get(ChineseCalendar.MONTH) + 1 + if (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1) 12 else 0
        val day = lunar.get(ChineseCalendar.DAY_OF_MONTH)
        fun bcd(v: Int) = ((v / 10 shl 4) or (v % 10)).toByte()
        assertArrayEquals(byteArrayOf(bcd(year), bcd(month), bcd(day)), WeatherDataHelper.buildLunarBcdBytes())
    }
}
