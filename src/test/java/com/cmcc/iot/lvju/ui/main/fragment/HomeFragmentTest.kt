package com.cmcc.iot.lvju.ui.main.fragment

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() = TestBackend.use()
    }

    /** The screens shown: their Home models poll the backend and would run on (and answer "expired" into) later tests. */
    private val shown = mutableListOf<org.robolectric.android.controller.ActivityController<AppCompatActivity>>()

    @After
    fun close() {
        shown.onEach { it.pause().stop().destroy() }.clear()
    }

    private fun showHome(phone: String): HomeFragment {
        App.TOKEN = TestBackend.standIn.state().newToken(phone)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().also { shown += it }.get()
        activity.setTheme(R.style.AppGoTheme)
        val home = HomeFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home, "device").commitNow()
        return home
    }

    /** Home tab: the bound vehicle's name, battery, mileage and last trip come from the backend. */
    @Test
    fun showsTheBoundVehicle() {
        val home = showHome("13800000000")
        waitFor { home.binding.tvRecentlyCycling.text.contains("市府大道") && home.binding.tvTotalMileage.text.startsWith("1286.4") }
        assertEquals("我的小绿", home.binding.tvSelectCar.text.toString())
        assertEquals("76%", home.binding.tvBattery.text.toString())
        assertEquals("台州火车站 → 市府大道", home.binding.tvRecentlyCycling.text.toString())
        // guard 1: armed, engine off
        assertEquals("已设防", home.binding.tvFortifyName.text.toString())
        assertEquals(View.GONE, home.binding.emptyLayout.visibility)
    }

    private fun riderVehicle() = TestBackend.standIn.state().vehicles.values.first { it.owner == "13800000000" }

    private fun loadedHome(): HomeFragment {
        riderVehicle().apply { ignition = 0; guard = 1; online = true }
        val home = showHome("13800000000")
        waitFor { home.model.userVehicleInfo.value != null && home.model.deviceStatus.value != null }
        return home
    }

    /** Power on over the network: the vehicle is powered (and so disarmed) and the switch shows it. */
    @Test
    fun powerOnThroughTheBackend() {
        val home = loadedHome()
        home.binding.slideSwitch.onCheckedClickListener!!.invoke()
        waitFor { home.model.deviceStatus.value?.funcKey == "remotePowerOnOrOff" }
        assertEquals(1, riderVehicle().ignition)
        assertEquals(0, riderVehicle().guard)
        assertTrue(home.binding.slideSwitch.isChecked)
        assertEquals("已撤防", home.binding.tvFortifyName.text.toString())
    }

    /** Arming a powered vehicle is refused before any command is sent. */
    @Test
    fun armingWhilePoweredIsRefused() {
        riderVehicle().apply { ignition = 1; guard = 0; online = true }
        val home = showHome("13800000000")
        waitFor { home.model.deviceStatus.value?.ignitionSwitchStatus == 1 }
        home.binding.clFortify.performClick()
        waitFor { true }
        assertEquals(null, home.pendingControlKey)
        assertEquals(0, riderVehicle().guard)
    }

    /** A command the backend refuses (vehicle offline) rolls the control back. */
    @Test
    fun failedCommandRollsBack() {
        val home = loadedHome()
        riderVehicle().online = false
        home.binding.slideSwitch.onCheckedClickListener!!.invoke()
        waitFor { home.model.deviceStatus.value?.isDownward == false }
        assertEquals(0, riderVehicle().ignition)
        assertEquals(false, home.binding.slideSwitch.isChecked)
        assertEquals(null, home.pendingControlKey)
    }

    /** A rider with no vehicle sees the empty state. */
    @Test
    fun noVehicleShowsEmpty() {
        val home = showHome("13900000000")
        waitFor { home.model.userVehicleList.value != null }
        assertEquals(View.VISIBLE, home.binding.emptyLayout.visibility)
        assertTrue(home.currentVehicle == null)
    }
}
