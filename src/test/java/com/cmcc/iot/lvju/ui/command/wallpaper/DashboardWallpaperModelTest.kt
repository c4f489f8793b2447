/*
 * Checks the wallpaper model's cloud calls and the skin and wallpaper screens against TestBackend
 * and a StandInVehicle joined through VehicleLink. Before each test the vehicle is linked and
 * stored as current, and its meter version and maker are asked over the link. The backend's
 * current skin and wallpaper are also cleared then, and the link is dropped after each test.
 * Results are checked in three places: the model's return values, the backend's dashboard data,
 * and MeterWallpaperStore on the phone.
 */
package com.cmcc.iot.lvju.ui.command.wallpaper

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.ota.MeterFirmwareCache
import com.cmcc.iot.lvju.ui.command.more.VehicleLink
import com.cmcc.iot.lvju.util.storeGlobal
import com.cmcc.iot.lvju.util.toJson
import com.cmcc.iot.lvju.waitFor
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.DashboardCalls
import vehicle.StandInVehicle

/** Jobs 22 and 23 (cloud side): the meter's skins and custom wallpapers through the model the meter screens use. */
@RunWith(RobolectricTestRunner::class)
class DashboardWallpaperModelTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() = TestBackend.use()
    }

    private val state get() = TestBackend.standIn.state()
    private val vin get() = state.vehicles.values.first { it.owner == "13800000000" }.vin
    private val dashboard get() = DashboardCalls.data(state)

    /**
     * Each test gets a fresh vehicle with its engine on, since JUnit builds a new test object for
     * every test.
     */
    private val car = StandInVehicle("C8:47:8C:00:22:01", StandInVehicle.IOT, "").apply { engine = true }

    @Before
    fun signIn() {
        VehicleLink.use(car)
        storeGlobal("current_vehicle", VehicleInfo().apply { vin = this@DashboardWallpaperModelTest.vin }.toJson())
        learnMeter()
        // each test starts on the meter's default skin and wallpaper
        dashboard.currentTheme.clear()
        dashboard.currentWallpaper.clear()
    }

    @After
    fun drop() = VehicleLink.drop()

    /** The meter's version and maker, asked of the vehicle as the feature refresh asks (here ahead of the model calls, which block the main looper). */
    private fun learnMeter() {
        // The result is not used. Only its side effect matters, the meter's version and maker
        // learned for this vin, which MeterFirmwareCache later returns.
        val asked = MainScope().async { VehicleLink.manager.queryMeterVersionCacheManufacturer(vin) }
        waitFor { asked.isCompleted }
    }

    @Test
    fun skinPickedIsSavedAndShownInUse() = runBlocking {
        val model = DashboardWallpaperModel()
        val refresh = model.refreshFeature()
        // The feature read from the network is also saved on the phone, as the next assertion
        // checks against MeterWallpaperStore.
        assertTrue(refresh.fromNetwork)
        assertEquals(MeterFeatureCache(true, "101", "201", 320, 172, 4, 6), refresh.cache)
        assertEquals(refresh.cache, MeterWallpaperStore.loadFeature())
        // isCurrent is 1 or 0; skin 201 is in use because signIn cleared the backend's current
        // skin.
        assertEquals(listOf("201" to 1, "202" to 0), model.loadThemes("101").map { it.id to it.isCurrent })

        // Passing null for the wallpaper saves only the skin choice.
        assertTrue(model.saveSelection("101", "202", null))
        assertEquals("202", dashboard.currentTheme[vin])
        assertEquals(listOf("201" to 0, "202" to 1), model.loadThemes("101").map { it.id to it.isCurrent })
        // the sport skin allows two custom wallpapers
        assertEquals(2, model.refreshFeature().cache.maxWallpapers)
    }

    @Test
    fun skinScreenListsTheSkinsAndSelectsOne() {
        val activity = Robolectric.buildActivity(MeterSkinSettingActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvSkin)
        // The list fills asynchronously, so the test waits for both skins.
        waitFor { list.adapter!!.itemCount == 2 }
        // A RecyclerView has no child views until it is measured and laid out; the 1080 by 4000
        // box fits both rows.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        val sport = list.getChildAt(1)
        assertEquals("运动", sport.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("选择", sport.findViewById<TextView>(R.id.tvAction).text.toString())
        sport.findViewById<TextView>(R.id.tvAction).performClick()
        waitFor { dashboard.currentTheme[vin] == "202" }
        // the list is loaded again and shows the sport skin in use
        waitFor {
            // The list is laid out again on every poll because it reloads after the save.
            // getChildAt may be null mid-reload, hence the safe calls below.
            list.measure(0, 0); list.layout(0, 0, 1080, 4000)
            list.getChildAt(1)?.findViewById<TextView>(R.id.tvAction)?.text?.toString() == "使用中"
        }
    }

    @Test
    fun wallpaperScreenOpenedFromTheSkinListsTheSkinsWallpapers() {
        val skins = Robolectric.buildActivity(MeterSkinSettingActivity::class.java).setup().get()
        val list = skins.findViewById<RecyclerView>(R.id.rvSkin)
        waitFor { list.adapter!!.itemCount == 2 }
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        list.getChildAt(0).findViewById<TextView>(R.id.tvChangeWallpaper).performClick()
        val intent = org.robolectric.Shadows.shadowOf(skins).nextStartedActivity
        // The first row is skin 201, and its id travels to the wallpaper screen as "theme_id".
        assertEquals("201", intent.getStringExtra("theme_id"))
        val screen = Robolectric.buildActivity(MeterWallpaperSettingActivity::class.java, intent).setup().get()
        val rows = screen.findViewById<RecyclerView>(R.id.rvWallpaper)
        // Only the default wallpaper exists for this skin.
        waitFor { rows.adapter!!.itemCount == 1 }
        // the default wallpaper plus room for the skin's four custom ones
        assertEquals("我的壁纸 (1/5)", screen.findViewById<TextView>(R.id.tvCount).text.toString())
    }

    @Test
    fun meterOfAnotherMakerHasNoSkins() = runBlocking {
        // learnMeter is run again so the vehicle's new maker bytes replace the ones signIn
        // learned. The bytes read back as the hex text "5859", upper-cased so the case of the hex
        // digits does not matter.
        car.maker = byteArrayOf(0x58, 0x59)
        car.firmware[3] = "XY01_V1.0"
        learnMeter()
        assertEquals("5859", MeterFirmwareCache.readManufacturer(vin).uppercase())
        val cache = DashboardWallpaperModel().refreshFeature().cache
        // MeterSkinSettingActivity then says "当前仪表不支持皮肤设置"
        assertFalse(cache.enabled)
        // A disabled feature also carries an empty featureId.
        assertEquals("", cache.featureId)
    }

    @Test
    fun wallpaperUploadedRegisteredListedSelectedAndDeleted() = runBlocking {
        val model = DashboardWallpaperModel()
        val theme = model.refreshFeature().cache.themeId
        // Seven arbitrary bytes; they are only compared byte for byte after the round trip.
        val png = File.createTempFile("wallpaper", ".png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71, 1, 2, 3)) }
        val upload = model.uploadFile(png)!!
        // Slot 4 is stored by the backend as "0x04".
        val added = model.registerWallpaper("101", theme, 4, upload.url, upload.md5, null)
        val id = added.id!!
        assertEquals("0x04", dashboard.wallpapers[id]!!.slotNo)
        // a second wallpaper in the same slot is refused with the server's reason
        assertEquals("壁纸槽位已占用", model.registerWallpaper("101", theme, 4, upload.url, "", null).message)

        val list = model.loadWallpapers(theme)!!
        // Pairs of isDefault and slotNo: the default at 0x00 comes first, then the new wallpaper
        // at 0x04.
        assertEquals(listOf(1 to "0x00", 0 to "0x04"), list.map { it.isDefault to it.slotNo })
        // the list is kept on the phone with the files fetched for the transfer to the meter
        val stored = MeterWallpaperStore.load().first { it.cloudId == id }
        assertTrue(File(stored.path).readBytes().contentEquals(png.readBytes()))
        assertFalse(stored.synced)

        assertTrue(model.reportSynced("101", theme, listOf(id)))
        assertTrue(model.saveSelection("101", theme, id))
        // The product is 1 only when both isCurrent and isSynced are 1, so one assertion covers
        // both calls above.
        assertEquals(1, model.cloudWallpapers("101", theme)!!.first { it.id == id }.let { it.isCurrent * it.isSynced })

        assertTrue(model.deleteWallpaper(id))
        assertNull(dashboard.wallpapers[id])
        // After the delete only the default wallpaper is listed.
        assertEquals(listOf(1), model.loadWallpapers(theme)!!.map { it.isDefault })
    }

    @Test
    fun versionGateNeedsTheVehicleVersionsThenAsksTheBackend() = runBlocking {
        val model = DashboardWallpaperModel()
        // An empty model id gives null before any version is looked at.
        assertNull(model.awaitWallpaperVersion(""))
        // no BLE version of the vehicle yet: MeterWallpaperSettingActivity says "未获取到设备版本信息"
        assertEquals(WallpaperVersionGate.MissingVersion, model.awaitWallpaperVersion("101"))
    }
}
