package com.cmcc.iot.lvju.ui.main

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.entity.FirmwareItem
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.freshBluetoothManager
import com.cmcc.iot.lvju.ui.aftersale.Screens
import com.cmcc.iot.lvju.ui.aftersale.model.ConfigApiModel
import com.cmcc.iot.lvju.ui.ble.BleListActivity
import com.cmcc.iot.lvju.ui.clickInDialog
import com.cmcc.iot.lvju.ui.command.MoreFunctionNewActivity
import com.cmcc.iot.lvju.ui.command.more.VehicleLink.pick
import com.cmcc.iot.lvju.ui.command.more.VehicleLink.pump
import com.cmcc.iot.lvju.ui.command.ota.FirmwareUpgradeActivity
import com.cmcc.iot.lvju.ui.main.fragment.HomeFragment
import com.cmcc.iot.lvju.ui.map.MapTestData
import com.cmcc.iot.lvju.ui.map.track.TrackSegmentNewActivity
import com.cmcc.iot.lvju.ui.logIn
import com.cmcc.iot.lvju.ui.login.LoginActivity
import com.cmcc.iot.lvju.ui.signInAs
import com.cmcc.iot.lvju.ui.splash.SplashActivity
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.parseJson
import com.cmcc.iot.lvju.waitFor
import com.cmcc.iot.lvju.widgets.FirstPrivacyDialog
import com.cmcc.model.ble.BluetoothDeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import standin.OtaCalls
import standin.State
import vehicle.StandInVehicle

/** The Home tab of the main screen hands the rider on to the vehicle's other screens. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = TestBackend.use()

        /** The model of this test's vehicles: its firmware offers reach no other test's vehicle. */
        val model: State.Model by lazy {
            State.Model().apply {
                id = 1717; brandId = 1; name = "H17"; brandName = "绿驹"
                settings["autoPowerOff"] = "自动关机"
                TestBackend.standIn.state().models[id] = this
            }
        }
    }

    private val s get() = TestBackend.standIn.state()
    private val app get() = RuntimeEnvironment.getApplication()
    private val controllers = mutableListOf<ActivityController<*>>()
    private var ble = false

    @After
    fun close() {
        controllers.forEach { it.pause().stop().destroy() }
        if (!ble) return
        BluetoothDeviceManager.getInstance().msgListener.clear()
        BluetoothDeviceManager.getInstance().disconnect()
        BluetoothDeviceManager.getInstance().unInitialize()
    }

    private fun vehicle(id: Int, owner: String?, mac: String = "C8:47:8C:17:%02d:%02d".format(id / 100, id % 100)) = State.Vehicle().apply {
        this.id = id; vin = "LJHOME0000000%04d".format(id); name = "车$id"; this.owner = owner; modelId = model.id
        tbox.deviceId = "TB-H17-$id"; tbox.imei = "8601700000%05d".format(id); tbox.accessProtocol = "JT808"
        tbox.bluetoothProtocol = "IOT"; tbox.bluetoothMac = mac; tbox.bluetoothKey = ""
        online = true; soc = 80; lat = 28.65; lng = 121.42; fixAt = System.currentTimeMillis()
        synchronized(s) { s.vehicles[vin] = this }
    }

    /** The main screen as the app opens it after login; the splash screen has set up the SDKs and the service addresses. */
    private fun openHome(): HomeFragment {
        freshBluetoothManager()
        ble = true
        (app as App).initSDK()
        ConfigApiModel().getFromKey()
        waitFor { App.HTTP_OTA.isNotEmpty() }
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent()).also { controllers += it }.setup().get()
        waitFor { true }
        return main.supportFragmentManager.findFragmentByTag("device") as HomeFragment
    }

    private fun bluetoothOn() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(true)
    }

    /** A rider's vehicle shown on Home and linked by its BLE button to the stand-in vehicle. */
    private fun linkedHome(id: Int): Pair<HomeFragment, StandInVehicle> {
        val phone = "136000%05d".format(id)
        signInAs(phone)
        val v = vehicle(id, phone)
        bluetoothOn()
        val home = openHome()
        waitFor { home.currentVehicle?.tbox?.bluetoothMac == v.tbox.bluetoothMac }
        return home to link(home, v)
    }

    /** Taps Home's BLE button: the app scans for the vehicle shown and links to it, then checks its firmware. */
    private fun link(home: HomeFragment, v: State.Vehicle): StandInVehicle {
        val car = StandInVehicle(v.tbox.bluetoothMac, StandInVehicle.IOT, v.tbox.bluetoothKey)
        home.binding.ivBleState.performClick()
        car.advertise("FE01", false)
        pump { BluetoothDeviceManager.getInstance().isConnected && home.binding.ivBleState.isSelected }
        // linked, Home checks the firmware: it ends before the test does (the version queries run one at a time)
        pump { home.firmwareModel.firmwareUpgrades.value != null }
        return car
    }

    /** The screen [from] has started (beside a permission request, say). */
    private fun started(from: Activity, screen: Class<*>): Intent =
        generateSequence { shadowOf(from).nextStartedActivity }.last { it.component?.className == screen.name }

    /** A rider with two vehicles picks the other one: it becomes the current vehicle and the tab shows it. */
    @Test
    fun pickerSwitchesBetweenTheRidersVehicles() {
        val phone = "13600001701"
        signInAs(phone)
        vehicle(1701, phone); vehicle(1702, phone)
        val home = openHome()
        waitFor { home.currentVehicle != null }
        home.binding.tvSelectCar.performClick()
        val list = shadowOf(app).latestPopupWindow.contentView as ListView
        assertEquals(2, list.adapter.count)
        val other = (0..1).first { (list.adapter.getItem(it) as VehicleInfo).id != home.currentVehicle!!.id }
        val picked = list.adapter.getItem(other) as VehicleInfo
        list.performItemClick(list, other, other.toLong())
        waitFor { home.binding.tvSelectCar.text.toString() == picked.vehicleName }
        assertEquals(picked.id, parseJson(getGlobal("current_vehicle", "").toString(), VehicleInfo::class.java)!!.id)
    }

    /** Linked over BLE, Home finds the meter upgrade the OTA service offers, counts it on the card, and the card opens the list. */
    @Test
    fun firmwareUpgradeFoundAndItsListOpened() {
        OtaCalls.of(s).publish(s, model.name, "03", 3, "仪表", "LJMT01_V9.0", ByteArray(100) { it.toByte() })
        val (home, _) = linkedHome(1711)
        assertEquals("1", home.binding.cvGjNum.text.toString())
        home.binding.cvGuJianUpate.performClick()
        val intent = started(home.requireActivity(), FirmwareUpgradeActivity::class.java)
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("LJMT01_V9.0"), (intent.getSerializableExtra("firmwareItems") as List<FirmwareItem>).map { it.upgradeVersion })
        val list = Robolectric.buildActivity(FirmwareUpgradeActivity::class.java, intent).also { controllers += it }.setup().get()
        assertEquals(1, list.findViewById<RecyclerView>(R.id.rvFirmwareList).adapter!!.itemCount)
    }

    /** The seat reads alike from the backend and over BLE: open as the backend reports it, closed once linked to a closed seat. */
    @Test
    fun seatStateMeansTheSameOverTheBackendAndBle() {
        val phone = "13600001741"
        signInAs(phone)
        val v = vehicle(1741, phone).apply { seatLock = 1 }
        bluetoothOn()
        val home = openHome()
        waitFor { home.binding.tvOpenSiteName.text.toString() == "座桶已开" }
        link(home, v)
        pump { home.binding.tvOpenSiteName.text.toString() == "座桶" }
    }

    /** The settings hub opened from Home sets the auto power-off time on the linked vehicle. */
    @Test
    fun settingsHubOpenedAndASettingSent() {
        val (home, car) = linkedHome(1721)
        home.binding.cvAdvancedSettings.performClick()
        val intent = started(home.requireActivity(), MoreFunctionNewActivity::class.java)
        val hub = Robolectric.buildActivity(MoreFunctionNewActivity::class.java, intent).also { controllers += it }.setup().get()
        hub.findViewById<View>(R.id.tv_autoPower).performClick()
        pick("3分钟")
        pump { car.autoPowerOffTime == 3 }
    }

    /** The map card opens the locate screen and the recent-ride card the ride records, both of the vehicle shown. */
    @Test
    fun locateScreenAndRideRecordsOpened() {
        MapTestData.signIn()
        val home = openHome()
        waitFor { home.currentVehicle?.vin == MapTestData.vehicle.vin }
        home.binding.cvMapPanel.performClick()
        val locate = Robolectric.buildActivity(LocateActivity::class.java, started(home.requireActivity(), LocateActivity::class.java))
            .also { controllers += it }.setup().get()
        val gpsTime = locate.findViewById<TextView>(R.id.tv_gps_time)
        waitFor { gpsTime.text.toString() == State.time(MapTestData.vehicle.fixAt) }
        home.binding.cvCycledRecently.performClick()
        val rides = Robolectric.buildActivity(TrackSegmentNewActivity::class.java, started(home.requireActivity(), TrackSegmentNewActivity::class.java))
            .also { controllers += it }.setup().get()
        waitFor { rides.findViewById<TextView>(R.id.tvRideCount).text.toString() == "2" }
    }

    /**
     * First start, from the launcher: once the privacy policy is agreed the rider logs in on the login screen and
     * the main screen opens; with no vehicle the rider takes Home's add entry, binding by Bluetooth, and the
     * stand-in vehicle in bind mode is found and bound; back on Home it shows and its BLE button links it.
     */
    @Test
    fun noVehicleAddEntryFindsTheVehicleByBluetoothOnTheFirstStart() {
        freshBluetoothManager()
        ble = true
        synchronized(s) { s.addUser("13600001731", "骑手", System.currentTimeMillis()) }
        val free = vehicle(1731, null)
        bluetoothOn()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).also { controllers += it }.setup().get()
        waitFor { ShadowDialog.getLatestDialog() is FirstPrivacyDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.agree_rule).performClick()
        waitFor { shadowOf(splash).peekNextStartedActivity() != null }
        val login = Robolectric.buildActivity(LoginActivity::class.java, started(splash, LoginActivity::class.java))
            .also { controllers += it }.setup().get()
        logIn(login, "13600001731")
        waitFor { shadowOf(login).peekNextStartedActivity() != null }
        val mainScreen = Robolectric.buildActivity(MainActivity::class.java, started(login, MainActivity::class.java))
            .also { controllers += it }.setup()
        val main = mainScreen.get()
        val home = main.supportFragmentManager.findFragmentByTag("device") as HomeFragment
        waitFor { home.binding.emptyLayout.visibility == View.VISIBLE }
        home.binding.tvAddDevice.performClick()
        clickInDialog("蓝牙绑定")
        mainScreen.pause().stop()
        val bind = Robolectric.buildActivity(BleListActivity::class.java, started(main, BleListActivity::class.java))
            .also { controllers += it }.setup().get()
        StandInVehicle(free.tbox.bluetoothMac, StandInVehicle.IOT, "").advertise("FE01", true)
        waitFor { bind.adapter.data.size == 1 }
        Screens.row(bind.findViewById(R.id.recycler_view), 0).performClick()
        pump { bind.isFinishing }
        mainScreen.restart().resume()
        waitFor { home.binding.tvSelectCar.text.toString() == free.name }
        link(home, free)
    }
}
