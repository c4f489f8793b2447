/*
 * Tests the vehicle settings screens as the rider who owns a vehicle in the shared backend, signed
 * in afresh before each test. The firmware test connects the Bluetooth manager singleton to a
 * StandInVehicle first, then opens the versions screen from settings and waits for the three
 * versions read over BLE; the manager is always shut down at the end. The photo test hands a file
 * straight to the settings screen and polls the backend through VehicleModel until the vehicle's
 * photo URL serves the same bytes.
 */
package com.cmcc.iot.lvju.ui.vehicle

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.ui.vehicle.viewmodel.VehicleModel
import com.cmcc.iot.lvju.waitFor
import com.cmcc.model.ble.BluetoothDeviceManager
import com.google.gson.Gson
import java.io.File
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import vehicle.StandInVehicle

/** The vehicle's settings screen: firmware versions read over BLE, the vehicle photo. */
@RunWith(RobolectricTestRunner::class)
class VehicleScreensTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() = TestBackend.use()
        const val RIDER = "13800000000"
    }

    /**
     * Looked up again on each access: the first backend vehicle owned by RIDER.
     */
    private val rider get() = TestBackend.standIn.state().vehicles.values.first { it.owner == RIDER }

    @Before
    fun login() {
        App.TOKEN = TestBackend.standIn.state().newToken(RIDER)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.CAMERA)
    }

    /**
     * Consumes the next started intent, checks its target class and sets up that activity from it.
     */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Polls at most 400 times, each moving the main looper 50 ms and sleeping 5 ms for background
     * threads, and fails after that.
     */
    private fun runUntil(condition: () -> Boolean) {
        var waited = 0
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
            if (++waited > 400) throw AssertionError("timed out")
        }
    }

    /** Job 8: 固件型号 opens the versions screen, which asks the connected vehicle (code 30) for its three versions; copying. */
    @Test
    fun firmwareVersionsOverBle() {
        val manager = BluetoothDeviceManager.getInstance()
        manager.initialize(RuntimeEnvironment.getApplication())
        val car = StandInVehicle("C8:47:8C:00:00:08", StandInVehicle.IOT, "")
        try {
            // The key is cleared before connecting, so the link does not reuse one left by an
            // earlier test.
            manager.setTBoxKey(null)
            manager.connectToDevice(car.install(), car.protocol)
            // The screen is opened only after the link is up and engine status has arrived.
            runUntil { manager.isConnected && manager.bleStatus?.engine != null }
            val info = Gson().fromJson("""{"id":${rider.id},"vin":"${rider.vin}","tbox":{"bluetoothMac":"${car.mac}"}}""",
                VehicleInfo::class.java)
            val settings = Robolectric.buildActivity(CarSettingActivity::class.java, Intent().putExtra("vehicle_info", info)).setup().get()
            settings.findViewById<View>(R.id.Firmware_Version).performClick()
            val versions = next(settings, FirmwareVersionActivity::class.java)
            // Waiting on the meter version alone; the two other versions are expected to be set by
            // then.
            runUntil { versions.findViewById<TextView>(R.id.meter_version).text.toString() == "LJMT01_V1.3" }
            assertEquals("V1.0.0", versions.findViewById<TextView>(R.id.anti_theft_version).text.toString())
            assertEquals("V1.0.0", versions.findViewById<TextView>(R.id.center_console_version).text.toString())

            versions.findViewById<View>(R.id.vin).performClick()
            val clip = versions.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            assertEquals(rider.vin, clip.primaryClip!!.getItemAt(0).text.toString())
            versions.findViewById<View>(R.id.IMEI).performClick() // no IMEI given
            assertEquals("暂无可复制内容", ShadowToast.getTextOfLatestToast())
        } finally {
            manager.disconnect()
            manager.unInitialize()
        }
    }

    /** Job 6, the photo: picked, uploaded (getMossUrl, then the file), set on the vehicle and shown from then on. */
    @Test
    fun vehiclePhotoFromTheGallery() {
        // No tbox in this VehicleInfo, so the screen has no Bluetooth MAC.
        val info = Gson().fromJson("""{"id":${rider.id},"vin":"${rider.vin}","vehicleName":"${rider.name}"}""", VehicleInfo::class.java)
        val settings = Robolectric.buildActivity(CarSettingActivity::class.java, Intent().putExtra("vehicle_info", info)).setup().get()
        // The picker (camera / gallery) is QMUI's bottom sheet, which needs Material (not linked in
        // this build yet): the picked file is handed to the screen where the picker hands it.
        val photo = File(settings.cacheDir, "my-car.png").apply { writeBytes(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 1, 2, 3)) }
        settings.handleImage(photo)
        var url = ""
        for (i in 1..50) { // the upload and the edit run in the background; the vehicle's info shows the photo once set
            // A new model and query each round, so each round reads the backend again instead of a
            // cached value.
            val model = VehicleModel().apply { queryUserVehicleInfoAppLj(info) }
            waitFor { model.userVehicleInfo.value != null }
            url = model.userVehicleInfo.value!!.vehicleImageMossUrl.orEmpty()
            if (url.contains("moss/file/")) break
        }
        // If no round found the moss URL, url keeps its last value and this read fails.
        assertArrayEquals(photo.readBytes(), URL(url).readBytes())
    }
}
