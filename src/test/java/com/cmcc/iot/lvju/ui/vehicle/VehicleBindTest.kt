/*
 * Walks the vehicle screens through binding, editing, brand choice and unbinding, each against one
 * backend whose state is shared by the whole class and read back to check what the app saved.
 * Every test signs in as RIDER with the needed permissions; a test that starts the Bluetooth
 * manager sets bleUsed so that the after-step shuts that singleton down. Screens are chained by
 * reading the intent each one started and building the next activity from it, and results are
 * passed back by hand with receiveResult. Because state is shared, tests set each vehicle's owner
 * themselves before starting.
 */
package com.cmcc.iot.lvju.ui.vehicle

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.ui.ble.BleListActivity
import com.cmcc.iot.lvju.ui.scan.InputCodeActivity
import com.cmcc.iot.lvju.ui.scan.ScanActivity
import com.cmcc.iot.lvju.ui.scan.view.AppScanView
import com.cmcc.iot.lvju.ui.vehicle.brand.ModelChooseActivity
import com.cmcc.iot.lvju.ui.vehicle.brand.ModelChooseModelActivity
import com.cmcc.iot.lvju.waitFor
import com.cmcc.model.ble.BluetoothDeviceManager
import com.google.gson.Gson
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
import standin.State
import vehicle.StandInVehicle

/** Binding a vehicle (Bluetooth, typed IMEI), editing it, choosing its brand and model, unbinding it. */
@RunWith(RobolectricTestRunner::class)
class VehicleBindTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() = TestBackend.use()
        /**
         * The phone number every test signs in with and expects as the new owner after binding.
         */
        const val RIDER = "13900000000"
    }

    /**
     * Read again on each access, so changes the backend makes between steps are seen.
     */
    private val state get() = TestBackend.standIn.state()
    /**
     * Picks a backend vehicle by id; first() throws if no vehicle has that id.
     */
    private fun stock(id: Int): State.Vehicle = state.vehicles.values.first { it.id == id }

    @Before
    fun login() {
        // A fresh token per test, so no test depends on an earlier sign-in.
        App.TOKEN = state.newToken(RIDER)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)
    }

    /**
     * Set only by bindOverBle, so tests that never start the Bluetooth manager skip the teardown.
     */
    private var bleUsed = false

    @After
    fun dropBle() {
        if (!bleUsed) return
        // Disconnect comes before unInitialize, leaving the singleton ready for a later initialize
        // in another test.
        BluetoothDeviceManager.getInstance().disconnect()
        BluetoothDeviceManager.getInstance().unInitialize()
    }

    /**
     * Lazy depth-first walk that yields the view itself first, then each child's subtree in child
     * order.
     */
    private fun views(v: View): Sequence<View> = sequenceOf(v) +
        if (v is ViewGroup) (0 until v.childCount).asSequence().flatMap { views(v.getChildAt(it)) } else emptySequence()

    /**
     * Returns the first TextView whose text is exactly the given string; first() throws if none
     * matches.
     */
    private fun text(root: View, text: String) = views(root).filterIsInstance<TextView>().first { it.text.toString() == text }

    /**
     * True if any dialog Robolectric recorded as shown has a TextView with exactly this text;
     * dialogs without a window are skipped.
     */
    private fun tipShown(text: String) = ShadowDialog.getShownDialogs().any { d ->
        d.window?.decorView?.let { root -> views(root).any { it is TextView && it.text.toString() == text } } == true
    }

    /**
     * Consumes the next started intent, checks it targets cls, and sets up that activity with the
     * same intent and its extras.
     */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Job 1: a T-BOX in bind mode is listed, checked by the server, hands out its key over BLE and is bound. */
    @Test
    fun bindByBluetooth() = bindOverBle(stock(2), StandInVehicle.IOT, "FE01")

    /** Job 1 with a BaoBiao T-BOX (maker 4242): the app gives the vehicle a new key (0x0E, saved with 0x0F), then binds with it. */
    @Test
    fun bindBaoBiaoByBluetooth() = bindOverBle(stock(3), StandInVehicle.BAOBIAO, "4242")

    /**
     * Shared by both BLE bind tests: the vehicle is made unowned and keyless, then must come back
     * owned by RIDER with the key the vehicle holds.
     */
    private fun bindOverBle(v: State.Vehicle, protocol: String, factory: String) {
        v.apply { owner = null; tbox.bluetoothKey = "" }
        val app = RuntimeEnvironment.getApplication()
        // Bluetooth on, location on and an initialized manager are all set before the list screen
        // opens, since it scans as it starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(true)
        BluetoothDeviceManager.getInstance().initialize(app)
        bleUsed = true
        val activity = Robolectric.buildActivity(BleListActivity::class.java).setup().get()
        // The vehicle answers on the same MAC the backend stores, which is how the server check
        // finds it.
        val car = StandInVehicle(v.tbox.bluetoothMac, protocol, "")

        // An advert with bind mode off must be ignored; only the second advert, with it on, adds a
        // row.
        car.advertise(factory, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, activity.adapter.data.size) // not in bind mode: not listed
        car.advertise(factory, true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, activity.adapter.data.size)

        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // RecyclerView creates child rows only after measure and layout, so getChildAt(0) would be
        // null without this.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).performClick()
        // Polls at most 400 times; each round moves the main looper 50 ms and sleeps 5 ms so
        // background BLE and network work can finish, about 20 s of looper time in all.
        var waited = 0
        while (v.owner == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
            if (++waited > 400) throw AssertionError("not bound")
        }
        assertEquals(RIDER, v.owner)
        // The key must be non-empty and equal on both sides, so a bind with an empty key cannot
        // pass.
        assertTrue(car.key.isNotEmpty())
        assertEquals(car.key, v.tbox.bluetoothKey)
    }

    /** Job 2: the IMEI typed in place of a scan, then the owner form; a short phone number is refused first. */
    @Test
    fun bindByTypedImei() {
        // scanType 2 is the IMEI input; the owner form must show the typed IMEI.
        val v = stock(4).apply { owner = null }
        val input = Robolectric.buildActivity(InputCodeActivity::class.java, Intent().putExtra("scanType", 2)).setup().get()
        input.findViewById<EditText>(R.id.edtInputCode).setText(v.tbox.imei)
        input.findViewById<View>(R.id.btnInputCodeConfirm).performClick()
        waitFor { shadowOf(input).peekNextStartedActivity() != null }
        val owner = next(input, VehicleBindOwnerActivity::class.java)
        owner.findViewById<TextView>(R.id.tv_cur_imei).text.toString().let { assertEquals(v.tbox.imei, it) }
        owner.findViewById<EditText>(R.id.et_owner_name).setText("新骑手")
        // Seven digits: the form must show the input_right_phone tip and the backend must still
        // have no owner.
        owner.findViewById<EditText>(R.id.et_owner_phone).setText("1390000")
        text(owner.window.decorView, "完成").performClick()
        assertTrue(tipShown(owner.getString(R.string.input_right_phone)))
        assertNull(v.owner)

        owner.findViewById<EditText>(R.id.et_owner_phone).setText(RIDER)
        text(owner.window.decorView, "完成").performClick()
        // The form finishes only after the server accepts the bind, and then returns RESULT_OK.
        waitFor { owner.isFinishing }
        assertEquals(RIDER, v.owner)
        assertEquals(Activity.RESULT_OK, shadowOf(owner).resultCode)
    }

    /** Job 2 by VIN (the scanner's hand input, scanType 1): an unsold vehicle is found and bound; one owned by another rider is not. */
    @Test
    fun bindByTypedVin() {
        // Vehicle 2 is given to another rider so the VIN lookup fails; the toast appears and no
        // screen starts.
        stock(2).owner = "13800000000"
        val taken = Robolectric.buildActivity(InputCodeActivity::class.java, Intent().putExtra("scanType", 1)).setup().get()
        taken.findViewById<EditText>(R.id.edtInputCode).setText(stock(2).vin)
        taken.findViewById<View>(R.id.btnInputCodeConfirm).performClick()
        waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "车辆不存在或未绑定" }
        assertNull(shadowOf(taken).peekNextStartedActivity())
        // Owner is cleared again so other tests that take vehicle 2 find it unowned.
        stock(2).owner = null

        val v = stock(4).apply { owner = null }
        val input = Robolectric.buildActivity(InputCodeActivity::class.java, Intent().putExtra("scanType", 1)).setup().get()
        input.findViewById<EditText>(R.id.edtInputCode).setText(v.vin)
        input.findViewById<View>(R.id.btnInputCodeConfirm).performClick()
        waitFor { shadowOf(input).peekNextStartedActivity() != null }
        val owner = next(input, VehicleBindOwnerActivity::class.java)
        assertEquals(v.tbox.imei, owner.findViewById<TextView>(R.id.tv_cur_imei).text.toString())
        owner.findViewById<EditText>(R.id.et_owner_name).setText("新骑手")
        owner.findViewById<EditText>(R.id.et_owner_phone).setText(RIDER)
        text(owner.window.decorView, "完成").performClick()
        waitFor { owner.isFinishing }
        assertEquals(RIDER, v.owner)
    }

    /** Job 2 by the scanner: a code the server refuses (unknown IMEI or VIN) lets the scanner look for the next code. */
    @Test
    fun refusedScanScansAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // Runs both scan types, 2 then 1, through the same code the server refuses.
        for (scanType in listOf(2, 1)) {
            val scan = Robolectric.buildActivity(ScanActivity::class.java, Intent().putExtra("scanType", scanType)).setup().get()
            val view = scan.findViewById<AppScanView>(R.id.scan_view)
            scan.onScanQRCodeSuccess("000000000000000")
            // Scanning stops while the code is checked and must start again once the refusal
            // arrives.
            assertFalse(view.isSpotting)
            waitFor { view.isSpotting }
        }
    }

    /**
     * A VehicleInfo with only id, VIN, name and Bluetooth MAC, parsed from JSON as the screens
     * receive it in the vehicle_info extra.
     */
    private fun info(v: State.Vehicle) = Gson().fromJson("""{"id":${v.id},"vin":"${v.vin}","vehicleName":"${v.name}",
        "tbox":{"bluetoothMac":"${v.tbox.bluetoothMac}"}}""", VehicleInfo::class.java)

    /** Job 6: the name typed in the modify screen is saved; a phone number not 11 digits long is refused there. */
    @Test
    fun editVehicleInfo() {
        val v = stock(3).apply { owner = RIDER }
        val settings = Robolectric.buildActivity(CarSettingActivity::class.java,
            Intent().putExtra("vehicle_info", info(v))).setup().get()
        settings.findViewById<View>(R.id.flVehName).performClick()
        // Peeked before next() consumes it, so the request intent can be handed back later to
        // receiveResult.
        val started = shadowOf(settings).peekNextStartedActivityForResult()
        val modify = next(settings, CarSettingInfoModifyActivity::class.java)
        modify.findViewById<EditText>(R.id.etInput).setText("通勤小绿")
        views(modify.window.decorView).filterIsInstance<TextView>().first { it.text.toString() == "确定" }.performClick()
        assertTrue(modify.isFinishing)
        // Hands the modify screen's result to settings, which saves the name; the backend name
        // then changes.
        shadowOf(settings).receiveResult(started.intent, shadowOf(modify).resultCode, shadowOf(modify).resultIntent)
        waitFor { v.name == "通勤小绿" }

        val phone = Robolectric.buildActivity(CarSettingInfoModifyActivity::class.java,
            Intent().putExtra("title", settings.getString(R.string.vehicle_owner_phone)).putExtra("value", "")).setup().get()
        phone.findViewById<EditText>(R.id.etInput).setText("1390000")
        views(phone.window.decorView).filterIsInstance<TextView>().first { it.text.toString() == "确定" }.performClick()
        assertTrue(tipShown("请输入正确的手机号"))
    }

    /** Job 5: unbinding from the vehicle's details, confirmed in the dialog; the SIM row has no card to show. */
    @Test
    fun unbindFromDetails() {
        val v = stock(3).apply { owner = RIDER }
        val details = Robolectric.buildActivity(MyCarDetailsActivity::class.java,
            Intent().putExtra("vehicle_info", info(v))).setup().get()
        // Tapping the SIM row with no card raises the tip instead of opening anything.
        details.findViewById<View>(R.id.viewFlow).performClick()
        assertTrue(tipShown("未获取到设备SIM卡"))
        details.findViewById<View>(R.id.btn_unbind).performClick()
        // The latest dialog is the unbind confirmation; its button makes the backend clear the
        // owner and the details screen finish.
        text(ShadowDialog.getLatestDialog().window!!.decorView, "确定").performClick()
        waitFor { details.isFinishing }
        assertNull(v.owner)
    }

    /** Job 7: a tap on the settings' brand row; the vehicle's brand matches one brand, whose models are listed; the pick is saved and shown. */
    @Test
    fun chooseBrandAndModel() {
        // Starts on model 101 so choosing Q7 (102) shows up as a change.
        val v = stock(3).apply { owner = RIDER; modelId = 101 }
        val settings = Robolectric.buildActivity(CarSettingActivity::class.java,
            Intent().putExtra("vehicle_info", info(v))).setup().get()
        settings.findViewById<View>(R.id.flBrand).performClick()
        val toBrands = shadowOf(settings).peekNextStartedActivityForResult()
        // The brand screen gets the VIN and opens the model list by itself.
        assertEquals(v.vin, toBrands.intent.getStringExtra("vin"))
        val brands = next(settings, ModelChooseActivity::class.java)
        waitFor { shadowOf(brands).peekNextStartedActivity() != null }
        assertFalse(brands.isFinishing) // else Android hands the model's result to no one and settings gets RESULT_CANCELED
        val toModels = shadowOf(brands).peekNextStartedActivityForResult()
        val models = next(brands, ModelChooseModelActivity::class.java)
        val list = models.findViewById<com.qmuiteam.qmui.widget.section.QMUIStickySectionLayout>(R.id.sticky_section_layout).recyclerView
        // Layout is redone on each poll because rows exist only after layout and the models load
        // in the background.
        waitFor {
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            views(list).any { it is TextView && it.text.toString().contains("Q7") }
        }
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { views(it).any { t -> t is TextView && t.text.toString().contains("Q7") } }
        row.performClick()
        assertTrue(models.isFinishing)
        val result = shadowOf(models).resultIntent
        // Q7 is model 102 of brand 1; both ids go back in the result.
        assertEquals(102, result.getIntExtra("choose_model_id", 0))
        assertEquals(1, result.getIntExtra("choose_brand_id", 0))
        // Results go back one screen at a time: models to brands, which then finishes, then brands
        // to settings, which saves the model.
        shadowOf(brands).receiveResult(toModels.intent, shadowOf(models).resultCode, result)
        assertTrue(brands.isFinishing)
        shadowOf(settings).receiveResult(toBrands.intent, shadowOf(brands).resultCode, shadowOf(brands).resultIntent)
        waitFor { v.modelId == 102 }
        assertTrue(settings.findViewById<TextView>(R.id.tvBrand).text.toString().contains("Q7"))
    }
}
