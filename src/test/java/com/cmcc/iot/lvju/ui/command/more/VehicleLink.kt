package com.cmcc.iot.lvju.ui.command.more

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.freshBluetoothManager
import com.cmcc.iot.lvju.util.storeGlobal
import com.cmcc.model.ble.BluetoothDeviceManager
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import vehicle.StandInVehicle

/** The rider's vehicle (the stand-in backend's, imei 860123456789012) as the current vehicle, its T-BOX an IOT stand-in over BLE. */
object VehicleLink {
    const val OWNER = "13800000000"
    val manager: BluetoothDeviceManager get() = BluetoothDeviceManager.getInstance()
    val backendVehicle get() = TestBackend.standIn.state().vehicles.values.first { it.owner == OWNER }

    /** Stores the current vehicle (shared or not) and, when [car] is given, links to it and waits for its first status. */
    fun use(car: StandInVehicle?, shared: Boolean = false, protocol: String = "IOT") {
        App.TOKEN = TestBackend.standIn.state().newToken(OWNER)
        App.vehicleDeviceStatus = null
        if (App.HTTP_OTA.isEmpty()) com.cmcc.iot.lvju.ui.aftersale.model.ConfigApiModel().getFromKey() // as the app's start does
        pump { App.HTTP_OTA.isNotEmpty() }
        if (!linked) freshBluetoothManager() // not the one an earlier test left, linked and heard by its screens
        val v = backendVehicle
        storeGlobal("current_vehicle", """{"id":${v.id},"isShare":"${if (shared) 1 else 0}","tbox":{"deviceId":"${v.tbox.deviceId}",
            "imei":"${v.tbox.imei}","bluetoothMac":"${car?.mac ?: "C8:47:8C:00:30:01"}","bluetoothProtocol":"$protocol"}}""")
        if (car == null) return
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.ACCESS_FINE_LOCATION)
        manager.msgListener.clear() // listeners of screens other tests left alive
        manager.initialize(app)
        linked = true
        manager.setTBoxKey(null)
        manager.connectToDevice(car.install(), car.protocol)
        pump { manager.isConnected && manager.bleStatus?.engine != null }
    }

    private var linked = false

    fun drop() {
        if (!linked) return
        linked = false
        // screens of earlier tests stay alive in this JVM: their BLE listeners must not hear the next vehicle
        manager.msgListener.clear()
        manager.disconnect()
        manager.unInitialize()
    }

    /** Runs the main looper (its clock too) until [condition] holds; the backend answers meanwhile. */
    fun pump(timeoutMs: Long = 15_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
            Thread.sleep(5)
        }
    }

    private fun views(v: View): Sequence<View> = sequenceOf(v) +
        if (v is ViewGroup) (0 until v.childCount).asSequence().flatMap { views(v.getChildAt(it)) } else emptySequence()

    /** A view with [text] in a dialog now showing (tips, QMUI dialogs). */
    fun dialogText(text: String): View? = ShadowDialog.getShownDialogs().filter { it.isShowing }.firstNotNullOfOrNull { d ->
        d.window?.decorView?.let { r -> views(r).firstOrNull { it is TextView && it.text.toString() == text } }
    }

    /** Picks [text] in the latest dialog's list once it is laid out, clicking its row. */
    fun pick(text: String) {
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        pump { views(root).any { it is TextView && it.text.toString() == text } }
        var v: View? = views(root).first { it is TextView && it.text.toString() == text }
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
    }

    /** Taps the right end of a segmented slider once it is laid out, as a finger would. */
    fun slideToEnd(slider: View) {
        pump { slider.width > 0 }
        val t = android.os.SystemClock.uptimeMillis()
        val x = slider.width - 2f
        slider.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 10f, 0))
        slider.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, 10f, 0))
    }

    /** A view with [text] in [root]. */
    fun text(root: View, text: String): View? = views(root).firstOrNull { it is TextView && it.text.toString() == text }
}
