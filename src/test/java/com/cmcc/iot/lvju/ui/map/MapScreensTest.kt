package com.cmcc.iot.lvju.ui.map

import android.Manifest
import android.content.Intent
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.ui.main.LocateActivity
import com.cmcc.iot.lvju.util.storeGlobal
import com.cmcc.iot.lvju.util.toJson
import com.cmcc.iot.lvju.waitFor
import com.cmcc.model.ble.BluetoothDeviceManager
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.cmcc.iot.lvju.freshBluetoothManager
import java.time.Duration
import vehicle.StandInVehicle

@RunWith(RobolectricTestRunner::class)
class MapScreensTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() = TestBackend.use()
    }

    /** The user has agreed to the privacy policy, so the app has set up the SDKs (as Splash does). */
    @org.junit.Before
    fun agreed() = (RuntimeEnvironment.getApplication() as com.cmcc.iot.lvju.App).initSDK()

    /** J20: the vehicle's GPS time comes from the backend; no vehicle / a BLE-only vehicle are told. */
    @Test
    fun locatesTheVehicle() {
        val vehicle = MapTestData.signIn()
        storeGlobal("current_vehicle", vehicle.toJson())
        val activity = Robolectric.buildActivity(LocateActivity::class.java).setup().get()
        val gpsTime = activity.findViewById<android.widget.TextView>(com.cmcc.iot.lvju.R.id.tv_gps_time)
        waitFor { gpsTime.text.toString() == standin.State.time(MapTestData.vehicle.fixAt) }

        storeGlobal("current_vehicle", vehicle.apply { tbox?.accessProtocol = "" }.toJson())
        val ble = Robolectric.buildActivity(LocateActivity::class.java).setup().get()
        assertEquals("纯蓝牙车无定位信息", ble.findViewById<android.widget.TextView>(com.cmcc.iot.lvju.R.id.tv_veh_addr).text.toString())

        storeGlobal("current_vehicle", "")
        Robolectric.buildActivity(LocateActivity::class.java).setup()
        waitFor { "请先绑定车辆" in MapTestData.shownTexts() }
    }

    /** The phone's GPS fix, where AMap's navigator starts a route. */
    private fun phoneAt(lat: Double, lng: Double) {
        val lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng; time = System.currentTimeMillis() })
    }

    /** NavMapActivity as the locate screen opens it: to the vehicle's spot. */
    private fun toTheVehicle() = Intent(RuntimeEnvironment.getApplication(), NavMapActivity::class.java)
        .putExtra("lat", 28.65).putExtra("lng", 121.42).putExtra("vehicleName", "轨迹车").putExtra("addr", "市府大道")

    /** Runs the main looper, its clock moving by [stepMs], until [condition] holds. */
    private fun runUntil(stepMs: Long, condition: () -> Boolean) {
        repeat(1000) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
            Thread.sleep(2)
        }
        throw AssertionError("timed out")
    }

    /** A1: without a destination navigation is refused; from the phone's fix to the vehicle's spot a route is planned and guidance opens. */
    @Test
    fun plansARouteToTheVehicle() {
        val none = Robolectric.buildActivity(NavMapActivity::class.java).setup().get()
        none.findViewById<android.view.View>(com.cmcc.iot.lvju.R.id.tvNavigation).performClick()
        waitFor { "请重新输入目的地" in MapTestData.shownTexts() }

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        phoneAt(28.645, 121.41)
        val nav = Robolectric.buildActivity(NavMapActivity::class.java, toTheVehicle()).setup().get()
        nav.findViewById<android.view.View>(com.cmcc.iot.lvju.R.id.tvNavigation).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "算路成功" }
        val guide = shadowOf(nav).nextStartedActivity
        assertEquals(MapNaviGuideActivity::class.java.name, guide.component?.className)
        assertEquals(1, guide.getIntExtra("type", 0))
    }

    /** A2: emulated guidance along that route: its turns reach the vehicle over BLE by the D22 table, the same turn again within 5 s is not resent, arrival sends the end 0x71. */
    @Test
    fun sendsTurnsToTheVehicle() {
        MapTestData.signIn()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        freshBluetoothManager()
        val manager = BluetoothDeviceManager.getInstance().apply { initialize(app) }
        val car = StandInVehicle("C8:47:8C:00:09:09", StandInVehicle.D22, "00112233445566778899aabbccddeeff")
        try {
            manager.setTBoxKey(car.key)
            manager.connectToDevice(car.install(), car.protocol)
            runUntil(50) { manager.isConnected }
            phoneAt(28.645, 121.41)   // 554 m south and 978 m west of the vehicle
            val nav = Robolectric.buildActivity(NavMapActivity::class.java, toTheVehicle()).setup().get()
            nav.findViewById<android.view.View>(com.cmcc.iot.lvju.R.id.tvSimulatedNavigation).performClick()
            waitFor { ShadowToast.getTextOfLatestToast() == "算路成功" }
            val guide = Robolectric.buildActivity(MapNaviGuideActivity::class.java, shadowOf(nav).nextStartedActivity).setup()
            runUntil(1000) { guide.get().isFinishing }
            val frames = car.navigation.map { it.toList() }
            assertEquals(listOf(255, 0, 0x67), frames[0])
            assertEquals(listOf(2, 554, 0x6B), frames[1])   // right at the corner
            assertEquals(listOf(255, 543, 0xFF), frames[2])
            assertEquals(listOf(0, 0, 0x71), frames.last())
            guide.destroy()
        } finally {
            manager.disconnect()
            manager.unInitialize()
        }
    }

    /** A7: the AMap test page opens with its sample track, and its first location fix becomes the app's position. */
    @Test
    fun testPageTakesTheFirstFix() {
        val page = Robolectric.buildActivity(TestMapActivity::class.java).setup().get()
        val fix = com.amap.api.location.AMapLocation("gps").apply { latitude = 28.656386; longitude = 121.420757; city = "台州市" }
        page.handleLocationResult(fix)
        assertEquals("台州市", com.cmcc.iot.lvju.App.city)
        assertEquals("28.656386", com.cmcc.iot.lvju.App.latitude)
    }
}
