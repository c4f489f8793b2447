package com.cmcc.iot.lvju.ota

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.freshBluetoothManager
import com.cmcc.iot.lvju.entity.FirmwareItem
import com.cmcc.iot.lvju.ui.command.ota.BaoBiaoOtaUpgradeActivity
import com.cmcc.iot.lvju.ui.command.ota.ConsoleOtaUpgradeActivity
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.ui.aftersale.model.ConfigApiModel
import com.cmcc.iot.lvju.util.storeGlobal
import com.cmcc.iot.lvju.util.toJson
import standin.OtaCalls
import com.cmcc.model.ble.BluetoothDeviceManager
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import vehicle.StandInVehicle

/** Jobs 28 and 29: the console (IOT) and BaoBiao (4242) upgrades over Bluetooth, against the stand-in vehicle. */
@RunWith(RobolectricTestRunner::class)
class BleOtaScreensTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() = TestBackend.use()
    }

    private val manager get() = BluetoothDeviceManager.getInstance()
    private var linked = false

    @After
    fun drop() {
        if (linked) { manager.disconnect(); manager.unInitialize() }
    }

    /** The link the app keeps to the vehicle (as from the home screen); a BaoBiao advertises its maker code 4242. */
    private fun connect(car: StandInVehicle) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        freshBluetoothManager()
        manager.initialize(app)
        linked = true
        manager.setTBoxKey(car.key)
        manager.connectToDevice(car.install(), car.protocol)
        if (car.protocol == StandInVehicle.BAOBIAO) car.advertise("4242", false)
        run(20_000) { manager.isConnected && manager.bleStatus?.engine != null }
    }

    /** Runs the main looper, its clock moving, until [done] holds. */
    private fun run(looperMs: Long, done: () -> Boolean) {
        var t = 0L
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(2)
            t += 100
            if (t > looperMs) throw AssertionError("timed out")
        }
    }

    private fun <T : Activity> tapUpgrade(cls: Class<T>, item: FirmwareItem): T {
        val intent = Intent(App.context, cls).putExtra("firmwareItem", item).putExtra("firmwareModel", "LJ-T1").putExtra("firmwareId", 7L)
        val a = Robolectric.buildActivity(cls, intent).setup().get()
        a.findViewById<TextView>(R.id.btnUpgradeNow).performClick()
        return a
    }

    private fun item(type: Int, version: String, bytes: ByteArray, transport: String = ""): FirmwareItem {
        val file = File(App.context.cacheDir, "fw_$type.bin").apply { writeBytes(bytes) }
        return FirmwareItem(name = "中控", currentVersion = "1.0.0", upgradeVersion = version, localFilePath = file.absolutePath,
            firmwareType = type, otaTransport = transport)
    }

    private fun image(size: Int) = ByteArray(size) { (it * 7 % 253).toByte() }

    private fun status(a: Activity) = a.findViewById<TextView>(R.id.tvUpgradeStatus).text.toString()
    private fun hint(a: Activity) = a.findViewById<TextView>(R.id.tvUpgradeHint).text.toString()

    /**
     * Console (type 1) from the firmware list, which the check built from the versions the vehicle reports: base query,
     * sector erase, 200-byte packets, CRC32 verify, 20 s burn wait, reconnect, version poll. Back on the list, the
     * re-check reads the new version from the vehicle and offers nothing more.
     */
    @Test
    fun consoleUpgradeFromTheListIsNotOfferedAgain() {
        val car = StandInVehicle("C8:47:8C:00:07:01", StandInVehicle.IOT, "k7ota001k7ota001").apply { engine = true }
        connect(car)
        val state = TestBackend.standIn.state()
        val vin = state.vehicles.values.first { it.owner == "13800000000" }.vin
        App.TOKEN = state.newToken("13800000000")
        ConfigApiModel().getFromKey()
        com.cmcc.iot.lvju.waitFor { App.HTTP_OTA.isNotEmpty() }
        storeGlobal("current_vehicle", VehicleInfo().apply { this.vin = vin; vmModelName = "LJ-C7" }.toJson())
        OtaCalls.of(state).publish(state, "LJ-C7", "01", 1, "防盗器", "2.1.0", image(9_000))
        val check = HomeFirmwareViewModel().apply { check(vin, "LJ-C7") }
        run(120_000) { check.firmwareUpgrades.value != null }
        val list = listScreen(check.firmwareUpgrades.value!!, check.firmwareSources.value!!)
        tapUpgrade(list.get())
        val a = Robolectric.buildActivity(ConsoleOtaUpgradeActivity::class.java, shadowOf(list.get()).nextStartedActivity).setup().get()
        a.findViewById<TextView>(R.id.btnUpgradeNow).performClick()
        run(120_000) { status(a) == "升级成功" || status(a) == "更新失败" }
        assertEquals(hint(a), "升级成功", status(a))
        assertArrayEquals(byteArrayOf(2, 1, 0, 0), car.consoleVersion)
        assertEquals("返回", a.findViewById<TextView>(R.id.btnBack).text.toString())
        list.pause().resume()
        run(120_000) { list.get().isFinishing }
    }

    /** A byte damaged on the way: the vehicle's CRC32 of what arrived does not match, the upgrade fails at 校验固件. */
    @Test
    fun consoleCrcMismatchFails() {
        val car = StandInVehicle("C8:47:8C:00:07:02", StandInVehicle.IOT, "k7ota002k7ota002").apply { damagedByte = 1_000 }
        connect(car)
        val a = tapUpgrade(ConsoleOtaUpgradeActivity::class.java, item(2, "2.1.0", image(3_000)))
        run(60_000) { status(a) == "升级成功" || status(a) == "更新失败" }
        assertEquals("更新失败", status(a))
        assertEquals("CRC32 校验不通过", hint(a))
        assertEquals("失败步骤：校验固件", a.findViewById<TextView>(R.id.tvErrorInfo).text.toString())
        assertArrayEquals(byteArrayOf(1, 0, 0, 0), car.consoleVersion)
    }

    /**
     * BaoBiao: MTU, OTA notify, start, size, data, CRC32 verify; the vehicle restarts on the new revision, which the
     * app reads after reconnecting. (At the default MTU the vehicle's smallest frame would not fit: success needs the MTU step.)
     */
    @Test
    fun baoBiaoUpgradeSucceeds() {
        val car = StandInVehicle("C8:47:8C:00:07:03", StandInVehicle.BAOBIAO, "a1b2c3d4e5f6")
        connect(car)
        val bytes = "4242_v0.0.2".toByteArray() + ByteArray(1) + image(5_000)
        val a = tapUpgrade(BaoBiaoOtaUpgradeActivity::class.java, item(2, "4242_v0.0.2", bytes, "BAOBIAO"))
        run(60_000) { status(a) == "升级成功" || status(a) == "更新失败" }
        assertEquals(hint(a), "升级成功", status(a))
        assertEquals("4242_v0.0.2", car.baoBiaoVersion)
        run(20_000) { manager.bleStatus?.bleDeviceVersion?.softwareRevision == "4242_v0.0.2" }
    }

    /** BaoBiao with a damaged byte: the verify (0xFD) is refused and the revision stays. */
    @Test
    fun baoBiaoCrcMismatchFails() {
        val car = StandInVehicle("C8:47:8C:00:07:04", StandInVehicle.BAOBIAO, "a1b2c3d4e5f6").apply { damagedByte = 300 }
        connect(car)
        val a = tapUpgrade(BaoBiaoOtaUpgradeActivity::class.java, item(2, "4242_v0.0.2", image(2_000), "BAOBIAO"))
        run(60_000) { status(a) == "升级成功" || status(a) == "更新失败" }
        assertEquals("更新失败", status(a))
        assertEquals("固件校验失败", hint(a))
        assertEquals("4242_v0.0.1", car.baoBiaoVersion)
    }

    /** While the vehicle has not yet answered the upgrade ask, 取消升级 (confirmed in the dialog) stops the upgrade. */
    @Test
    fun consoleCancelledByTheRider() {
        val car = StandInVehicle("C8:47:8C:00:07:05", StandInVehicle.IOT, "k7ota005k7ota005")
        connect(car)
        car.answering = false
        val a = tapUpgrade(ConsoleOtaUpgradeActivity::class.java, item(2, "2.1.0", image(3_000)))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("下发升级指令...", status(a))
        a.findViewById<TextView>(R.id.btnBack).also { assertEquals("取消升级", it.text.toString()) }.performClick()
        fun views(v: View): Sequence<View> = sequenceOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { views(g.getChildAt(it)) } } ?: emptySequence())
        views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<TextView>().first { it.text.toString() == "确定取消" }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("更新失败", status(a))
        assertEquals("用户取消升级", hint(a))
    }

    @Test
    fun consoleUpgradeNeedsBluetooth() {
        val a = tapUpgrade(ConsoleOtaUpgradeActivity::class.java, item(2, "2.1.0", ByteArray(32)))
        assertEquals("更新失败", status(a))
        assertEquals("蓝牙未连接，请先连接车辆蓝牙", hint(a))
        assertEquals("重新升级", a.findViewById<TextView>(R.id.btnBack).text.toString())
    }

    /** 重新升级 after a failure brings back the idle page without the failure's message. */
    @Test
    fun consoleRetryClearsTheFailure() {
        val intent = Intent(App.context, ConsoleOtaUpgradeActivity::class.java).putExtra("firmwareItem", item(2, "2.1.0", ByteArray(32)))
        val a = Robolectric.buildActivity(ConsoleOtaUpgradeActivity::class.java, intent).setup().get()
        val idle = hint(a)
        a.findViewById<TextView>(R.id.btnUpgradeNow).performClick()
        a.findViewById<TextView>(R.id.btnBack).performClick()
        assertEquals(idle, hint(a))
    }

    @Test
    fun baoBiaoUpgradeNeedsBluetooth() {
        val a = tapUpgrade(BaoBiaoOtaUpgradeActivity::class.java, item(2, "2.1.0", ByteArray(32), "BAOBIAO"))
        assertEquals("更新失败", status(a))
        assertEquals("蓝牙未连接，请先连接车辆蓝牙", hint(a))
    }
}
