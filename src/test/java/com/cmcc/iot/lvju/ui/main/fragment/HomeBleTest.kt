package com.cmcc.iot.lvju.ui.main.fragment

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.freshBluetoothManager
import com.cmcc.iot.lvju.util.WeatherDataHelper
import com.cmcc.model.ble.BluetoothDeviceManager
import com.tyme.solar.SolarDay
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import vehicle.StandInVehicle

/** The Home tab's controls over BLE while the rider's D22 vehicle (the stand-in) is connected. */
@RunWith(RobolectricTestRunner::class)
class HomeBleTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() = TestBackend.use()
    }

    private val manager get() = BluetoothDeviceManager.getInstance()
    private val rider get() = TestBackend.standIn.state().vehicles.values.first { it.owner == "13800000000" }

    @Before
    fun grant() {
        freshBluetoothManager() // not one holding earlier tests' Home screens as listeners
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        manager.initialize(RuntimeEnvironment.getApplication())
    }

    /** The screens shown: their Home models poll the backend and would run on (and answer "expired" into) later tests. */
    private val shown = mutableListOf<org.robolectric.android.controller.ActivityController<AppCompatActivity>>()

    @After
    fun drop() {
        shown.onEach { it.pause().stop().destroy() }.clear()
        manager.disconnect()
        manager.unInitialize()
    }

    /** Runs the main looper (its clock too) until [condition] holds; the backend's answers take real time, so the limit is 10 s of it. */
    private fun runUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
        }
    }

    private fun views(v: View): Sequence<View> = sequenceOf(v) +
        if (v is ViewGroup) (0 until v.childCount).asSequence().flatMap { views(v.getChildAt(it)) } else emptySequence()

    private fun tipShown(text: String) = ShadowDialog.getShownDialogs().any { d ->
        d.isShowing && d.window?.decorView?.let { r -> views(r).any { it is TextView && it.text.toString() == text } } == true
    }

    /** Connects the stand-in as the rider's vehicle (after auth the app reads arm, power and sensing state), then shows Home. */
    private fun homeOver(vehicle: StandInVehicle): HomeFragment {
        rider.apply { ignition = 0; guard = 1; online = true }
        manager.setTBoxKey(rider.tbox.bluetoothKey)
        manager.connectToDevice(vehicle.install(), vehicle.protocol)
        runUntil { manager.isConnected && manager.bleStatus?.direct != null }
        App.TOKEN = TestBackend.standIn.state().newToken("13800000000")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().also { shown += it }.get()
        activity.setTheme(R.style.AppGoTheme)
        val home = HomeFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        runUntil { home.model.userVehicleInfo.value != null }
        return home
    }

    private fun d22() = StandInVehicle(rider.tbox.bluetoothMac, StandInVehicle.D22, rider.tbox.bluetoothKey)

    /** Disarm, open the seat and find the car: each goes to the vehicle over BLE and the tab shows the result. */
    @Test
    fun disarmSeatAndFindOverBle() {
        val vehicle = d22()
        val home = homeOver(vehicle)

        home.binding.clFortify.performClick()
        runUntil { !vehicle.fortify && home.pendingControlKey == null }
        assertEquals("已撤防", home.binding.tvFortifyName.text.toString())

        home.binding.clOpenSite.performClick()
        runUntil { home.pendingControlKey == null }
        assertTrue(vehicle.seatOpen)
        // a D22 vehicle does not report its seat: the status read after the command shows it closed again
        assertFalse(tipShown("操作失败"))

        home.binding.clSearchCar.performClick()
        runUntil { home.pendingControlKey == null }
        assertEquals(1, vehicle.findCount)
        assertEquals(View.VISIBLE, home.binding.ivSearchCarLight.visibility)
        // none of it went through the backend
        assertEquals(1, rider.guard)
    }

    /** An IOT vehicle takes the find, and its later periodic status frames confirm it: the find completes. */
    @Test
    fun findOverIotCompletes() {
        val vehicle = StandInVehicle(rider.tbox.bluetoothMac, StandInVehicle.IOT, rider.tbox.bluetoothKey)
        val home = homeOver(vehicle)
        home.binding.clSearchCar.performClick()
        runUntil { home.pendingControlKey == null }
        assertEquals(1, vehicle.findCount)
        assertEquals(View.VISIBLE, home.binding.ivSearchCarLight.visibility)
    }

    /** The vehicle was switched on by its key since the last status: it refuses to arm, and the tab rolls back. */
    @Test
    fun armRefusedByTheVehicleRollsBack() {
        val vehicle = d22().apply { fortify = false }
        val home = homeOver(vehicle)
        vehicle.engine = true

        home.binding.clFortify.performClick()
        assertEquals("设置中…", home.binding.tvFortifyName.text.toString())
        runUntil { tipShown("操作失败") }
        assertFalse(vehicle.fortify)
        assertNull(home.pendingControlKey)
        assertEquals("已撤防", home.binding.tvFortifyName.text.toString())
    }

    /** Pre-checks on the live BLE state: no arming while powered, none while direct sensing is on; nothing is sent. */
    @Test
    fun armPreChecksOverBle() {
        val powered = d22().apply { engine = true; fortify = false }
        var home = homeOver(powered)
        home.binding.clFortify.performClick()
        assertTrue(tipShown("车辆处于上电状态，不允许设防"))
        assertNull(home.pendingControlKey)
        drop()
        grant()

        val sensing = d22().apply { direct = true }
        home = homeOver(sensing)
        home.binding.clFortify.performClick()
        assertTrue(tipShown("直连感应开启时，范围内不允许设/撤防"))
        runUntil { true }
        assertTrue(sensing.fortify)
    }

    /** The weather the dashboard shows goes to an IOT vehicle as one environment frame (pt 0x22), with today's lunar date in BCD and each wind direction's code. */
    @Test
    fun weatherReachesTheDashboard() {
        val vehicle = StandInVehicle("C8:47:8C:00:00:05", StandInVehicle.IOT, "")
        manager.setTBoxKey(null)
        manager.connectToDevice(vehicle.install(), vehicle.protocol)
        runUntil { manager.isConnected && manager.bleStatus?.engine != null }

        WeatherDataHelper.sendToDevice("小雨", -5, "东北风", 3)
        runUntil { vehicle.received.containsKey(0x22) }
        val now = java.util.Calendar.getInstance()
        val lunar = SolarDay.fromYmd(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
            now.get(java.util.Calendar.DAY_OF_MONTH)).lunarDay
        val month = lunar.lunarMonth.month + if (lunar.lunarMonth.isLeap) 12 else 0
        val bcd = { n: Int -> (n / 10) * 16 + n % 10 }
        // environment type 3, 小雨, 东北风, level 3, 5 degrees below zero, lunar year/month/day, all shown
        assertEquals(listOf(0x03, 0x23, 0x01, 3, 5, 1, bcd(lunar.year % 100), bcd(month), bcd(lunar.day), 0x0F),
            vehicle.received[0x22]!!.map { it.toInt() and 0xFF })
        // each direction the weather service gives, with or without 风, has its own code (byte 2)
        listOf("东", "东南风", "南", "西南风", "西", "西北风", "北", "东北").forEachIndexed { i, dir ->
            vehicle.received.remove(0x22)
            WeatherDataHelper.sendToDevice("小雨", -5, dir, 3)
            runUntil { vehicle.received.containsKey(0x22) }
            assertEquals(dir, listOf(2, 3, 4, 5, 6, 7, 8, 1)[i], vehicle.received[0x22]!![2].toInt())
        }
        // a weather that holds a shorter listed one (雷阵雨 holds 阵雨) is sent with its own code
        vehicle.received.remove(0x22)
        WeatherDataHelper.sendToDevice("雷阵雨", 25, "南风", 2)
        runUntil { vehicle.received.containsKey(0x22) }
        assertEquals(0x21, vehicle.received[0x22]!![1].toInt() and 0xFF)
    }
}
