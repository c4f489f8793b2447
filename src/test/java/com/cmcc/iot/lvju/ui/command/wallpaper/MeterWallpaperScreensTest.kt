package com.cmcc.iot.lvju.ui.command.wallpaper

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.MeterHotspot
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.bean.GetFunctionBean
import com.cmcc.iot.lvju.entity.VehicleDeviceStatus
import com.cmcc.iot.lvju.freshBluetoothManager
import com.cmcc.iot.lvju.ui.aftersale.model.ConfigApiModel
import com.cmcc.iot.lvju.ui.command.more.VehicleLink.dialogText
import com.cmcc.iot.lvju.util.storeGlobal
import com.cmcc.iot.lvju.waitFor
import com.cmcc.model.ble.BluetoothDeviceManager
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import standin.DashboardCalls
import standin.MeterStandIn
import vehicle.StandInVehicle

/** Job 23: a custom wallpaper picked, cropped, uploaded, sent over the meter's Wi-Fi and set by BLE, and the checks on the way. */
@RunWith(RobolectricTestRunner::class)
class MeterWallpaperScreensTest {
    /**
     * Runs TestBackend.use once for the class, before any setUp reads the backend's state.
     */
    companion object {
        @BeforeClass @JvmStatic
        fun backend() = TestBackend.use()
    }

    /**
     * A getter, so state() is called again on each access rather than once when the test instance
     * is built.
     */
    private val state get() = TestBackend.standIn.state()
    /**
     * The VIN of the first vehicle owned by the account setUp signs in; first throws
     * NoSuchElementException if there is none.
     */
    private val vin get() = state.vehicles.values.first { it.owner == "13800000000" }.vin
    private val manager get() = BluetoothDeviceManager.getInstance()
    /**
     * Every controller opened through open, in order: drop pauses, stops and destroys each, and
     * the main test finds the list screen's controller here to resume it.
     */
    private val screens = mutableListOf<ActivityController<out Activity>>()
    /**
     * Built anew in each setUp; its MAC is the one written into the stored current vehicle, so the
     * settings screen links to it.
     */
    private lateinit var car: StandInVehicle

    /**
     * setup runs create, start and resume with the given intent; the controller is recorded before
     * the activity is returned.
     */
    private fun <T : Activity> open(c: Class<T>, intent: Intent?): T =
        Robolectric.buildActivity(c, intent).setup().also { screens += it }.get()

    @Before
    fun setUp() {
        // The token is for the account that owns vin, so the backend calls below run as that user.
        App.TOKEN = state.newToken("13800000000")
        ConfigApiModel().getFromKey()
        // getFromKey fills the service addresses later, so the wait makes the screens opened
        // afterwards see HTTP_OTA set.
        waitFor { App.HTTP_OTA.isNotEmpty() }
        App.function = GetFunctionBean()
        // Empties every current-wallpaper record, so the applied id checked later under vin/201
        // can only come from this test.
        DashboardCalls.data(state).currentWallpaper.clear()
        val app = RuntimeEnvironment.getApplication()
        // Granted up front so no screen stops at a permission request during scanning, linking or
        // picking an image.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.NEARBY_WIFI_DEVICES, Manifest.permission.READ_MEDIA_IMAGES)
        freshBluetoothManager()
        manager.initialize(app)
        // engine = true lets the wait below require the manager's status to show the engine on.
        car = StandInVehicle("C8:47:8C:00:23:01", StandInVehicle.IOT, "").apply { engine = true }
        storeGlobal("current_vehicle", """{"id":1,"vin":"$vin","tbox":{"bluetoothMac":"${car.mac}","bluetoothProtocol":"IOT"}}""")
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(true)
        // a settings screen scans and links up; the vehicle advertises its maker FE02 with its BLE software version
        open(com.cmcc.iot.lvju.ui.command.wallpaper.MeterSettingActivity::class.java, null)
        var n = 0
        // n counts polls, so the vehicle advertises on polls 0, 20, 40 and so on while unlinked;
        // each poll sleeps about 100 ms, so that is roughly every 2 s.
        until { if (n++ % 20 == 0 && !manager.isConnected) car.advertise("FE02", false); manager.isConnected && manager.bleStatus?.engine == true }
        manager.queryDeviceVersion(3)
        // A missing status or version reads as 0, so this waits until the query's reply has set a
        // non-zero meterNum.
        until { (manager.bleStatus?.bleDeviceVersion?.meterNum ?: 0) != 0 }
    }

    @After
    fun drop() {
        // Each recorded screen is paused, stopped and destroyed before the backend and BLE
        // clean-up below.
        screens.forEach { it.pause().stop().destroy() }
        // the wallpapers this test added leave the backend with it (later tests use slot 4 afresh)
        DashboardCalls.data(TestBackend.standIn.state()).wallpapers.values.removeIf { !it.isDefault }
        // Listeners cleared, then disconnect, then unInitialize, undoing the initialize call in
        // setUp.
        manager.msgListener.clear()
        manager.disconnect()
        manager.unInitialize()
    }

    /**
     * Polls cond until it holds, failing after 20 s; why is called only on timeout, and its text
     * is added to the message after the latest toast.
     */
    private fun until(why: () -> String = { "" }, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!cond()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out; toast " + ShadowToast.getTextOfLatestToast() + " " + why())
            // the looper's clock keeps pace with real time while the meter's Wi-Fi side works
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50)
        }
    }

    /**
     * Lazily and depth first: a TextView yields its own text, a ViewGroup yields its children's
     * texts in order, and any other view yields nothing.
     */
    private fun texts(v: View): Sequence<String> = (if (v is android.widget.TextView) sequenceOf(v.text.toString()) else emptySequence()) +
        if (v is android.view.ViewGroup) (0 until v.childCount).asSequence().flatMap { texts(v.getChildAt(it)) } else emptySequence()

    /**
     * Theme 201 is the theme whose current wallpaper is checked under the key vin/201.
     */
    private fun wallpaperScreen() = open(MeterWallpaperSettingActivity::class.java,
        Intent(App.context, MeterWallpaperSettingActivity::class.java).putExtra("theme_id", "201"))

    /**
     * Measured and laid out at 1080×4000 so the RecyclerView binds its rows and
     * findViewHolderForAdapterPosition can return them.
     */
    private fun rows(screen: Activity) = screen.findViewById<RecyclerView>(R.id.rvWallpaper).apply { measure(0, 0); layout(0, 0, 1080, 4000) }

    @Test
    fun customWallpaperPickedCroppedUploadedAndApplied() {
        val screen = wallpaperScreen()
        // Waits for the single row the list shows before anything is added.
        until { rows(screen).adapter!!.itemCount == 1 }
        screen.findViewById<View>(R.id.ivAdd).performClick()
        // The add button's started intent is taken from the list screen's shadow and used to build
        // the add screen.
        val add = open(MeterWallpaperAddActivity::class.java, shadowOf(screen).nextStartedActivity)
        add.findViewById<View>(R.id.llAlbum).performClick()
        val pick = shadowOf(add).nextStartedActivityForResult
        // The album entry has to start a GET_CONTENT pick for a result.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // A 640×480 PNG filled with one colour is written to the cache and returned below as the
        // picked image's Uri.
        val photo = File(App.context.cacheDir, "photo.png").apply {
            outputStream().use { Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3366CC.toInt()) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // Delivering RESULT_OK with the file Uri makes the add screen start the preview, which is
        // built next.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val preview = open(MeterWallpaperPreviewActivity::class.java, shadowOf(add).nextStartedActivity)
        // The preview has decoded the image once photoView holds a drawable.
        until { preview.findViewById<android.widget.ImageView>(R.id.photoView).drawable != null }
        preview.findViewById<View>(R.id.tvSave).performClick()
        until { dialogText("保存成功") != null }
        // Exactly one non-default wallpaper must be stored locally; otherwise the failure message
        // lists every stored entry.
        val local = MeterWallpaperStore.load().let { all -> all.singleOrNull { !it.isDefault } ?: throw AssertionError(all.toString()) }
        // the crop is an indexed-colour PNG (colour type 3), uploaded and registered in the first user slot
        assertEquals(3, File(local.path).readBytes()[25].toInt())
        assertEquals(4, local.slotNo)
        // The backend keeps the same slot as the hex string 0x04, under the cloud id the local
        // entry holds.
        assertEquals("0x04", DashboardCalls.data(state).wallpapers[local.cloudId]!!.slotNo)
        // back on the list, the new wallpaper is there
        screens.last { it.get() === screen }.pause().resume()
        until { rows(screen).adapter!!.itemCount == 2 }
        // picked and applied: not on the meter yet, so the upload screen sends it over the meter's Wi-Fi
        val meter = MeterHotspot.join()
        try {
            val row = rows(screen).findViewHolderForAdapterPosition(0)!!.itemView
            row.findViewById<View>(R.id.tvSelect).performClick()
            // (the started-screens queue is the app's: the preview started earlier is still in it)
            while (shadowOf(screen).nextStartedActivityForResult != null) Unit
            screen.findViewById<View>(R.id.tvApply).performClick()
            // The upload screen may be started after a delay, so the intent is peeked first and
            // taken once it is there.
            until { shadowOf(screen).peekNextStartedActivityForResult() != null }
            val upload = shadowOf(screen).nextStartedActivityForResult
            assertEquals(MeterWallpaperUploadActivity::class.java.name, upload.intent.component!!.className)
            val uploading = open(MeterWallpaperUploadActivity::class.java, upload.intent)
            // On timeout the failure message carries the upload screen's title text.
            until({ uploading.findViewById<android.widget.TextView>(R.id.tvUploadTitle).text.toString() }) { shadowOf(uploading).resultCode == Activity.RESULT_OK }
            // The upload screen's own result code and data are handed back to the list's request
            // by hand.
            shadowOf(screen).receiveResult(upload.intent, Activity.RESULT_OK, shadowOf(uploading).resultIntent)
            assertEquals(local.cloudId, (rows(screen).adapter as com.cmcc.iot.lvju.adapter.MeterWallpaperAdapter).appliedId)
            // the meter holds the crop in slot 4, the cloud knows it is synced and current, the vehicle shows resource 4
            assertEquals(MeterStandIn.md5Hex(File(local.path).readBytes()), meter.slots[4])
            assertTrue(DashboardCalls.data(state).wallpapers[local.cloudId]!!.synced)
            assertEquals(local.cloudId, DashboardCalls.data(state).currentWallpaper["$vin/201"])
            assertEquals(4, car.settings[0x2104])
        } finally {
            MeterHotspot.leave(meter)
        }
    }

    @Test
    fun recommendedWallpaperOpensInThePreview() {
        // Opened straight, with no extras, rather than from the list screen.
        val add = open(MeterWallpaperAddActivity::class.java, Intent(App.context, MeterWallpaperAddActivity::class.java))
        // Laid out so the holder of the first recommended cell exists.
        val grid = add.findViewById<RecyclerView>(R.id.rvRecommend).apply { measure(0, 0); layout(0, 0, 1080, 4000) }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val preview = shadowOf(add).nextStartedActivity
        assertEquals(MeterWallpaperPreviewActivity::class.java.name, preview.component!!.className)
        // The preview must get an image_path that names a non-empty file.
        assertTrue(File(preview.getStringExtra("image_path")!!).length() > 0)
    }

    @Test
    fun applyAndAddAreChecked() {
        // a skin with no wallpapers: nothing to apply
        val bare = open(MeterWallpaperSettingActivity::class.java,
            Intent(App.context, MeterWallpaperSettingActivity::class.java).putExtra("theme_id", "209"))
        bare.findViewById<View>(R.id.tvApply).performClick()
        // Apply with nothing to apply shows this dialog.
        assertNotNull(dialogText("请选择壁纸"))
        // the skin's four user slots taken: no more can be added
        val default = DashboardCalls.data(state).wallpapers.getValue("301")
        // slot 4 gives id 314 and slot 0x04, up to id 317 in slot 0x07, all for theme 201 and this
        // vin and all marked synced.
        for (slot in 4..7) DashboardCalls.data(state).wallpapers["31$slot"] = DashboardCalls.Wallpaper().apply {
            id = "31$slot"; featureId = default.featureId; themeId = "201"; vin = this@MeterWallpaperScreensTest.vin
            slotNo = "0x0$slot"; imageUrl = default.imageUrl; md5 = default.md5; synced = true
        }
        val screen = wallpaperScreen()
        // Five rows: the single row seen before plus the four added.
        until { rows(screen).adapter!!.itemCount == 5 }
        screen.findViewById<View>(R.id.ivAdd).performClick()
        assertNotNull(dialogText("最多添加4张壁纸"))
        // powered off
        car.engine = false
        car.sendStatus()
        // The wait makes Apply read the engine-off status the vehicle just sent.
        until { manager.bleStatus?.engine == false }
        screen.findViewById<View>(R.id.tvApply).performClick()
        assertNotNull(dialogText("车辆处于下电状态，无法设置"))
        // the link gone while the vehicle reports itself on
        manager.disconnect()
        // disconnect is followed by a wait until isConnected reads false.
        until { !manager.isConnected }
        // With the last known status reporting ignition on, the powered-off check passes and Apply
        // reports the missing link.
        App.vehicleDeviceStatus = VehicleDeviceStatus().apply { ignitionSwitchStatus = 1 }
        try {
            screen.findViewById<View>(R.id.tvApply).performClick()
            assertNotNull(dialogText("蓝牙未连接"))
        } finally {
            // Reset in finally so the global status set above does not carry into later tests.
            App.vehicleDeviceStatus = null
        }
    }
}
