package com.cmcc.iot.lvju.ota

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.MeterHotspot
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.entity.FirmwareItem
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.ui.aftersale.model.ConfigApiModel
import com.cmcc.iot.lvju.freshBluetoothManager
import com.cmcc.iot.lvju.ui.command.ota.BatchOtaUpgradeActivity
import com.cmcc.iot.lvju.ui.command.ota.FirmwareUpgradeDetailActivity
import com.cmcc.iot.lvju.util.storeGlobal
import com.cmcc.iot.lvju.util.toJson
import com.cmcc.iot.lvju.waitFor
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import standin.MeterStandIn
import standin.OtaCalls
import vehicle.StandInVehicle
import com.cmcc.model.ble.BluetoothDeviceManager

/** Job 27: the meter upgrade over the meter's Wi-Fi, from the intent the firmware list sends. */
@RunWith(RobolectricTestRunner::class)
class MeterOtaTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() = TestBackend.use()
    }

    private lateinit var meter: MeterStandIn
    private val state get() = TestBackend.standIn.state()
    private val vehicle get() = state.vehicles.values.first { it.owner == "13800000000" }
    private val model = "LJ-T1"

    @Before
    fun setUp() {
        App.TOKEN = state.newToken("13800000000")
        ConfigApiModel().getFromKey()
        waitFor { App.HTTP_OTA.isNotEmpty() }
        storeGlobal("current_vehicle", VehicleInfo().apply { vin = vehicle.vin; vmModelName = model }.toJson())
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(true)
    }

    @After
    fun tearDown() {
        MeterHotspot.leave(meter)
        if (linked) { manager.disconnect(); manager.unInitialize() }
    }

    private val manager get() = BluetoothDeviceManager.getInstance()
    private var linked = false

    /** The app's link to the vehicle (as from the home screen), powered on. */
    private fun link(car: StandInVehicle) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        freshBluetoothManager()
        manager.initialize(RuntimeEnvironment.getApplication())
        linked = true
        car.meter = meter // the meter on this vehicle
        manager.setTBoxKey(car.key)
        manager.connectToDevice(car.install(), car.protocol)
        until { manager.isConnected && manager.bleStatus?.engine == true }
    }

    /** The rider allows what the screen asks for (location, and nearby Wi-Fi devices on this API level). */
    private fun allowAsked(a: android.app.Activity) {
        val asked = shadowOf(a).lastRequestedPermission ?: return
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
    }

    private var joined = false

    /** Android's part while the app waits: once it asks for the meter's hotspot, the phone joins it. */
    private fun androidJoins() {
        if (!joined) joined = MeterHotspot.answerJoinRequest()
    }

    /** A firmware file made here, published for the model, and the list item the firmware check builds for it. */
    private fun firmware(md5: String? = null): Pair<FirmwareItem, OtaCalls.Package> {
        val bytes = ByteArray(10_000) { (it * 31 % 251).toByte() }
        val pkg = OtaCalls.of(state).publish(state, model, "03", 3, "仪表", "1.3.0", bytes)
        val file = File(App.context.cacheDir, "meter_1.3.0.bin").apply { writeBytes(bytes) }
        val item = FirmwareItem(name = "仪表", currentVersion = "1.2.0", upgradeVersion = "1.3.0", fileSize = "9.8KB",
            bleDeviceNum = "0001", localFilePath = file.absolutePath, fileMd5 = md5 ?: MeterStandIn.md5Hex(bytes), firmwareType = 3)
        return item to pkg
    }

    private fun open(item: FirmwareItem, pkg: OtaCalls.Package): ActivityController<FirmwareUpgradeDetailActivity> {
        val intent = Intent(App.context, FirmwareUpgradeDetailActivity::class.java)
            .putExtra("firmwareItem", item).putExtra("firmwareModel", pkg.model).putExtra("firmwareId", pkg.id)
        return Robolectric.buildActivity(FirmwareUpgradeDetailActivity::class.java, intent).setup().also { allowAsked(it.get()) }
    }

    private fun text(a: android.app.Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Waits for the screen's status; the main looper's clock moves on too, for the screens' own delays. */
    private fun waitStatus(a: android.app.Activity, status: String) {
        val end = System.currentTimeMillis() + 30_000
        while (text(a, R.id.tvUpgradeStatus) != status) {
            if (System.currentTimeMillis() > end) {
                throw AssertionError("waiting for $status: " + text(a, R.id.tvUpgradeStatus) + " / " + text(a, R.id.tvUpgradeHint))
            }
            shadowOf(a.mainLooper).idleFor(java.time.Duration.ofMillis(100))
            androidJoins()
            Thread.sleep(20)
        }
    }

    /** Runs the main looper, its clock moving (the BLE link's own delays), until [done] holds. */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            androidJoins()
            Thread.sleep(2)
        }
    }

    /** The upgrade reports the backend received for a package. */
    private fun reports(pkg: OtaCalls.Package) =
        synchronized(OtaCalls.of(state).reports) { OtaCalls.of(state).reports.filter { it["id"] == pkg.id.toString() } }

    /**
     * From the firmware list (the check read the meter's version from the vehicle), the phone on its home Wi-Fi: BLE has
     * the vehicle open the meter's hotspot, the phone joins it, the meter fetches the file in Range requests, checks
     * its MD5, flashes it; the success is reported.
     */
    @Test
    fun meterUpgradeFromTheListOffTheHotspot() {
        meter = MeterHotspot.start()
        val car = StandInVehicle("C8:47:8C:00:27:01", StandInVehicle.IOT, "k7list0k7list0ab").apply { engine = true }
        link(car)
        val bytes = ByteArray(10_000) { (it * 31 % 251).toByte() }
        val pkg = OtaCalls.of(state).publish(state, model, "03", 3, "仪表", "LJMT01_V1.4", bytes)
        val check = HomeFirmwareViewModel().apply { check(vehicle.vin, model) }
        until { check.firmwareUpgrades.value != null }
        val list = listScreen(check.firmwareUpgrades.value!!, check.firmwareSources.value!!)
        assertEquals(1, list.get().findViewById<RecyclerView>(R.id.rvFirmwareList).adapter!!.itemCount)
        tapUpgrade(list.get())
        val a = Robolectric.buildActivity(FirmwareUpgradeDetailActivity::class.java, shadowOf(list.get()).nextStartedActivity).setup().get()
        allowAsked(a)
        waitStatus(a, "升级成功")
        assertEquals(1, car.settings[0x1B00]) // the vehicle was asked to open the meter's hotspot
        assertEquals(MeterStandIn.md5Hex(bytes), meter.installedMd5)
        assertTrue(meter.lastUrl, meter.lastUrl.endsWith(":" + System.getProperty("lvju.meter.http") + "/ota_firmware_V1.4.cpio"))
        assertEquals(listOf("bytes=0-4095", "bytes=4096-8191", "bytes=8192-12287"), meter.ranges)
        waitFor { meter.rebootNotice && reports(pkg).isNotEmpty() }
        val report = reports(pkg).single()
        assertEquals(listOf(model, pkg.id.toString(), vehicle.vin, "升级成功", true),
            listOf(report["model"], report["id"], report["carframeNo"], report["text"], report["start"]))
        a.findViewById<TextView>(R.id.btnBack).performClick()
        list.pause().resume() // back on the list, its re-check reads the meter's new version: nothing more to offer, the list closes
        until { list.get().isFinishing }
    }

    /** A package whose MD5 does not match fails the meter's check: the failure is shown and reported. */
    @Test
    fun wrongMd5FailsTheCheck() {
        meter = MeterHotspot.join()
        val (item, pkg) = firmware(md5 = "00112233445566778899aabbccddeeff")
        val a = open(item, pkg).get()
        waitStatus(a, "更新失败")
        assertEquals("升级失败，预校验未通过", text(a, R.id.tvUpgradeHint))
        assertEquals(null, meter.installedMd5)
        waitFor { reports(pkg).isNotEmpty() }
        assertEquals(listOf("升级失败: percheck", false), reports(pkg).single().let { listOf(it["text"], it["start"]) })
    }

    /** While the meter flashes, back is refused with "正在升级，请勿离开" and the screen stays. */
    @Test
    fun backWhileFlashingIsRefused() {
        meter = MeterHotspot.join()
        meter.flashMillis = 3_000
        val (item, pkg) = firmware()
        val a = open(item, pkg).get()
        waitStatus(a, "升级中...")
        a.onBackPressedDispatcher.onBackPressed()
        assertTrue(dialogShows("正在升级，请勿离开"))
        assertTrue(!a.isFinishing)
        waitStatus(a, "升级成功")
    }

    /**
     * Job 30: one-tap upgrade runs meter → console (BLE, the stand-in vehicle) → modem. The console transfer is
     * damaged once and the modem cannot be upgraded by the phone: both are skipped and offered for retry; the
     * retry runs only those two, the console now upgrades.
     */
    @Test
    fun batchUpgradesInOrderSkipsAndRetriesTheFailed() {
        meter = MeterHotspot.start() // the phone joins the meter's hotspot when the meter's turn comes
        val car = StandInVehicle("C8:47:8C:00:07:30", StandInVehicle.IOT, "k7batch0k7batch0").apply { engine = true; damagedByte = 500 }
        link(car)
        run {
            val (meterItem, meterPkg) = firmware()
            val modemFile = File(App.context.cacheDir, "modem_1.1.2.bin").apply { writeBytes(ByteArray(64)) }
            val modem = FirmwareItem(name = "Modem", currentVersion = "1.0.8", upgradeVersion = "1.1.2", localFilePath = modemFile.absolutePath,
                fileMd5 = MeterStandIn.md5Hex(ByteArray(64)), firmwareType = 4)
            val consoleFile = File(App.context.cacheDir, "console_2.1.0.bin").apply { writeBytes(ByteArray(1_000) { it.toByte() }) }
            val console = FirmwareItem(name = "中控", currentVersion = "1.0.0", upgradeVersion = "2.1.0", localFilePath = consoleFile.absolutePath,
                firmwareType = 2)
            val intent = Intent(App.context, BatchOtaUpgradeActivity::class.java)
                .putExtra("firmwareItems", arrayListOf(modem, console, meterItem))
                .putExtra("firmwareSources", arrayListOf(FirmwareVersionInfo(version = "1.3.0", id = meterPkg.id, model = meterPkg.model)))
            val a = Robolectric.buildActivity(BatchOtaUpgradeActivity::class.java, intent).setup().get()
            allowAsked(a)
            a.findViewById<TextView>(R.id.btnUpgradeNow).performClick()
            waitStatus(a, "部分升级成功")
            assertEquals(meterItem.fileMd5, meter.installedMd5)
            assertArrayEquals(byteArrayOf(1, 0, 0, 0), car.consoleVersion)
            assertEquals("仪表已升级到最新版本\n中控：失败：CRC32 校验不通过\nModem：失败：不支持的固件类型：4", text(a, R.id.tvErrorInfo))
            assertEquals("重试", text(a, R.id.btnBack))
            waitFor { reports(meterPkg).isNotEmpty() }
            assertEquals(true, reports(meterPkg).single()["start"])

            car.damagedByte = -1
            a.findViewById<TextView>(R.id.btnBack).performClick()
            until { car.consoleVersion.contentEquals(byteArrayOf(2, 1, 0, 0)) }
            waitStatus(a, "部分升级成功")
            assertEquals("仪表已升级到最新版本\n中控已升级到最新版本\nModem：失败：不支持的固件类型：4", text(a, R.id.tvErrorInfo))
            assertEquals(1, reports(meterPkg).size) // the meter was not upgraded again
        }
    }

    private fun dialogShows(s: String): Boolean {
        fun find(v: View): Boolean = (v is TextView && v.text.toString() == s) ||
            (v is ViewGroup && (0 until v.childCount).any { find(v.getChildAt(it)) })
        return find(ShadowDialog.getLatestDialog().window!!.decorView)
    }
}
