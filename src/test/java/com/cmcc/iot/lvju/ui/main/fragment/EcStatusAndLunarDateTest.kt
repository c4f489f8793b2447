package com.cmcc.iot.lvju.ui.main.fragment

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.util.WeatherDataHelper
import com.tyme.solar.SolarDay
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

    /** G4: today's lunar date as the vehicle's BCD bytes (year's last two digits, month + 12 when leap, day), checked against tyme4j's lunar day, the converter the app uses. */
    @Test
    fun lunarDateForTheVehicle() {
        val today = java.time.LocalDate.now()
        val lunar = SolarDay.fromYmd(today.year, today.monthValue, today.dayOfMonth).lunarDay
        val year = lunar.year % 100
        val month = lunar.lunarMonth.month + if (lunar.lunarMonth.isLeap) 12 else 0
        val day = lunar.day
        fun bcd(v: Int) = ((v / 10 shl 4) or (v % 10)).toByte()
        assertArrayEquals(byteArrayOf(bcd(year), bcd(month), bcd(day)), WeatherDataHelper.buildLunarBcdBytes())
    }
}
