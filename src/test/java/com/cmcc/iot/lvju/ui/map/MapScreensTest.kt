package com.cmcc.iot.lvju.ui.map

import android.Manifest
import android.content.Intent
import com.amap.api.navi.model.NaviInfo
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.ui.main.LocateActivity
import com.cmcc.iot.lvju.util.storeGlobal
import com.cmcc.iot.lvju.util.toJson
import com.cmcc.iot.lvju.waitFor
import com.cmcc.model.ble.BluetoothDeviceManager
import com.cmcc.model.ble.IBleDeviceController
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy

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

    /** A1: without a destination navigation is refused; with the vehicle's spot the route is asked for, and AMap's planner is not here. */
    @Test
    fun plansARouteToTheVehicle() {
        val none = Robolectric.buildActivity(NavMapActivity::class.java).setup().get()
        none.findViewById<android.view.View>(com.cmcc.iot.lvju.R.id.tvNavigation).performClick()
        waitFor { "请重新输入目的地" in MapTestData.shownTexts() }

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val intent = Intent(RuntimeEnvironment.getApplication(), NavMapActivity::class.java)
            .putExtra("lat", 28.65).putExtra("lng", 121.42).putExtra("vehicleName", "轨迹车").putExtra("addr", "市府大道")
        val nav = Robolectric.buildActivity(NavMapActivity::class.java, intent).setup().get()
        nav.findViewById<android.view.View>(com.cmcc.iot.lvju.R.id.tvNavigation).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "算路失败" }
    }

    /** A2: turns go to the vehicle over BLE by the D22 table; the same turn is not repeated within 5 s; leaving sends the end 0x71. */
    @Test
    fun sendsTurnsToTheVehicle() {
        MapTestData.signIn()
        val sent = mutableListOf<List<Any?>>()
        val controller = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IBleDeviceController::class.java)) { _, m, args ->
            if (m.name == "sendMapNaviData") sent.add(args.toList())
            if (m.returnType == java.lang.Boolean.TYPE) false else if (m.returnType == Integer.TYPE) 0 else null
        }
        val field = BluetoothDeviceManager::class.java.getDeclaredField("mBleDeviceController").apply { isAccessible = true }
        field.set(BluetoothDeviceManager.getInstance(), controller)
        try {
            val guide = Robolectric.buildActivity(MapNaviGuideActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), MapNaviGuideActivity::class.java).putExtra("type", 2)).setup()
            val left = NaviInfo().apply { iconType = 2; curStepRetainDistance = 120; pathRetainDistance = 900; pathRetainTime = 180; nextRoadName = "市府大道" }
            guide.get().onNaviInfoUpdate(left)
            guide.get().onNaviInfoUpdate(left)
            guide.destroy()
            assertEquals(listOf(1, 120, 900, 180, 0x6A, "市府大道"), sent[0])
            assertEquals(listOf(255, 120, 900, 180, 0xFF, "市府大道"), sent[1])
            assertEquals(listOf(0, 0, 0, 0, 0x71, ""), sent.last())
        } finally {
            field.set(BluetoothDeviceManager.getInstance(), null)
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
