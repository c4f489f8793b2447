package com.cmcc.iot.lvju.ota

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.entity.FirmwareItem
import com.cmcc.iot.lvju.entity.VehicleDeviceStatus
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.ui.aftersale.model.ConfigApiModel
import com.cmcc.iot.lvju.ui.command.ota.FirmwareUpgradeActivity
import com.cmcc.iot.lvju.ui.command.ota.FirmwareUpgradeDetailActivity
import com.cmcc.iot.lvju.util.storeGlobal
import com.cmcc.iot.lvju.util.toJson
import com.cmcc.iot.lvju.waitFor
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.MeterStandIn
import standin.OtaCalls

/** Job 26: the firmware check against the backend, the list screen, and the upgrade it starts. */
@RunWith(RobolectricTestRunner::class)
class FirmwareListTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() = TestBackend.use()
    }

    /**
     * Fetched again on each access. vin takes the first vehicle owned by the test phone and throws
     * if there is none.
     */
    private val state get() = TestBackend.standIn.state()
    private val vin get() = state.vehicles.values.first { it.owner == "13800000000" }.vin
    private val model = "LJ-L2"

    /**
     * The token must be set before getFromKey. waitFor then runs the looper until the OTA address
     * arrives, which the checks below need.
     */
    @Before
    fun signIn() {
        App.TOKEN = state.newToken("13800000000")
        ConfigApiModel().getFromKey()
        waitFor { App.HTTP_OTA.isNotEmpty() }
        storeGlobal("current_vehicle", VehicleInfo().apply { vin = this@FirmwareListTest.vin; vmModelName = model }.toJson())
    }

    /** The versions the vehicle reported; the server offers what is newer, and its package is downloaded. */
    private fun check(meter: String, console: String, model: String = this.model): HomeFirmwareViewModel {
        val vm = HomeFirmwareViewModel()
        // The maps are keyed by firmware type: 2 for the console and 3 for the meter. The second
        // map holds device numbers, and type 3 with "0001" is what the meter item asserts.
        // runBlocking returns only after matchAndDownload finishes, so the LiveData values are
        // already set.
        val snapshot = HomeFirmwareViewModel.BleFirmwareSnapshot(
            mapOf(2 to console, 3 to meter), mapOf(2 to "0002", 3 to "0001"), mapOf(2 to "lvju", 3 to "lvju"))
        runBlocking { vm.matchAndDownload(vin, model, setOf(1, 2, 3), snapshot) }
        return vm
    }

    @Test
    fun checkDownloadsTheNewerPackages() {
        // The meter reports 1.2.0 against a published 1.3.0, so it is offered. The console reports
        // 2.0.0, equal to its published 2.0.0, so it is not. That leaves exactly one item and one
        // source.
        val bytes = ByteArray(3000) { (it % 7).toByte() }
        val meterPkg = OtaCalls.of(state).publish(state, model, "03", 3, "仪表", "1.3.0", bytes)
        OtaCalls.of(state).publish(state, model, "02", 2, "中控", "2.0.0", ByteArray(10))
        val vm = check(meter = "1.2.0", console = "2.0.0")
        val item = vm.firmwareUpgrades.value!!.single()
        assertEquals(listOf("仪表", "1.2.0", "1.3.0", "0001", 3), listOf(item.name, item.currentVersion, item.upgradeVersion, item.bleDeviceNum, item.firmwareType))
        // The item carries the MD5 of the published bytes, and its downloaded file must hold those
        // same bytes.
        assertEquals(MeterStandIn.md5Hex(bytes), item.fileMd5)
        assertTrue(File(item.localFilePath).readBytes().contentEquals(bytes))
        assertEquals(meterPkg.id, vm.firmwareSources.value!!.single().id)
        // already on the newest: nothing to upgrade
        assertEquals(0, check(meter = "1.3.0", console = "2.0.0").firmwareUpgrades.value!!.size)
    }

    /**
     * Tapping a meter item opens the meter upgrade with its package; a powered-off vehicle is refused;
     * back on the list, the re-check is refused without Bluetooth.
     */
    @Test
    fun listOpensTheMeterUpgrade() {
        OtaCalls.of(state).publish(state, "LJ-L3", "03", 3, "仪表", "1.4.0", ByteArray(100))
        val vm = check(meter = "1.3.0", console = "2.0.0", model = "LJ-L3")
        val screen = listScreen(vm.firmwareUpgrades.value!!, vm.firmwareSources.value!!)
        val a = screen.get()
        // With no BLE link, the check that runs when the list opens already shows the
        // not-connected dialog.
        assertTrue(dialogShows("蓝牙未连接"))
        // BLE is not connected: the app's cached status decides the power state
        App.vehicleDeviceStatus = VehicleDeviceStatus().apply { ignitionSwitchStatus = 0 }
        // Ignition 0 means the tap is refused with a dialog and no activity is started.
        tapUpgrade(a)
        assertTrue(dialogShows("车辆处于下电状态，无法升级"))
        assertEquals(null, shadowOf(a).nextStartedActivity)
        App.vehicleDeviceStatus = VehicleDeviceStatus().apply { ignitionSwitchStatus = 1 }
        // With ignition 1, the detail screen starts with the item and the source's id as
        // firmwareId.
        tapUpgrade(a)
        val next = shadowOf(a).nextStartedActivity
        assertEquals(FirmwareUpgradeDetailActivity::class.java.name, next.component!!.className)
        assertEquals("1.4.0", (next.getSerializableExtra("firmwareItem") as FirmwareItem).upgradeVersion)
        assertEquals(vm.firmwareSources.value!!.single().id, next.getLongExtra("firmwareId", -1))
        // Clears the recorded dialogs, so the latest dialog after resume is the one from the
        // re-check.
        ShadowDialog.reset()
        screen.pause().resume()
        assertTrue(dialogShows("蓝牙未连接"))
        // Once the re-check is refused, the refresh indicator must be off.
        assertTrue(!a.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.srlRefresh).isRefreshing)
    }

    /**
     * Looks only at the latest dialog and searches its whole view tree for a TextView with exactly
     * this text.
     */
    private fun dialogShows(s: String): Boolean {
        fun find(v: View): Boolean = (v is TextView && v.text.toString() == s) ||
            (v is ViewGroup && (0 until v.childCount).any { find(v.getChildAt(it)) })
        return find(ShadowDialog.getLatestDialog().window!!.decorView)
    }
}

/** The firmware list as the firmware check opens it, with the items and sources it found. */
internal fun listScreen(items: List<FirmwareItem>, sources: List<FirmwareVersionInfo>) =
    Robolectric.buildActivity(FirmwareUpgradeActivity::class.java, Intent(App.context, FirmwareUpgradeActivity::class.java)
        .putExtra("firmwareItems", ArrayList(items)).putExtra("firmwareSources", ArrayList(sources))).setup()

/** Lays the list out as a phone screen does and taps the first item's upgrade button. */
internal fun tapUpgrade(a: FirmwareUpgradeActivity) {
    // The RecyclerView creates item views only after a measure and layout pass. Without this,
    // getChildAt(0) below would find no child.
    val rv = a.findViewById<RecyclerView>(R.id.rvFirmwareList)
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    rv.layout(0, 0, 1080, 1920)
    rv.getChildAt(0).findViewById<View>(R.id.btnUpgrade).performClick()
}
