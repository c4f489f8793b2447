package com.cmcc.iot.lvju.base

import android.Manifest
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.ui.command.more.LightSettingActivity
import com.cmcc.iot.lvju.util.storeGlobal
import com.cmcc.model.ble.BluetoothDeviceManager
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import vehicle.StandInVehicle

/** J28: a setting sent over the BLE link that gets no answer is given up after 9 s with "设置超时". */
@RunWith(RobolectricTestRunner::class)
class BleSettingTimeoutTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() = TestBackend.use()
    }

    /**
     * A getter rather than a stored value, so every use reads whatever instance getInstance
     * returns at that moment.
     */
    private val manager get() = BluetoothDeviceManager.getInstance()

    @After
    fun drop() {
        manager.disconnect()
        manager.unInitialize()
    }

    /**
     * Walks the tree depth-first and lazily, root first, so tipShown can stop at the first match.
     */
    private fun views(v: View): Sequence<View> = sequenceOf(v) +
        if (v is ViewGroup) (0 until v.childCount).asSequence().flatMap { views(v.getChildAt(it)) } else emptySequence()

    /**
     * Only dialogs that are still showing count, and the text must match exactly.
     */
    private fun tipShown(text: String) = ShadowDialog.getShownDialogs().any { d ->
        d.isShowing && d.window?.decorView?.let { r -> views(r).any { it is TextView && it.text.toString() == text } } == true
    }

    /**
     * Moves the looper clock forward in 50 ms steps, so idle(100) is two steps. The short real
     * sleep gives other threads a moment between steps.
     */
    private fun idle(ms: Long) {
        var t = 0L
        while (t < ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(2); t += 50 }
    }

    @Test
    fun unansweredSettingTimesOutAfterNineSeconds() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.ACCESS_FINE_LOCATION)
        manager.initialize(app)
        val car = StandInVehicle("C8:47:8C:00:20:01", StandInVehicle.IOT, "")
        storeGlobal("current_vehicle", """{"id":9,"tbox":{"bluetoothMac":"${car.mac}","bluetoothProtocol":"IOT"}}""")
        manager.setTBoxKey(null)
        manager.connectToDevice(car.install(), car.protocol)
        var waited = 0
        // Allows up to 400 rounds of idle(50), which is 20 s of looper time.
        while (!(manager.isConnected && manager.bleStatus?.engine != null)) { idle(50); if (++waited > 400) throw AssertionError("no link") }

        val screen = Robolectric.buildActivity(LightSettingActivity::class.java).setup().get()
        // Set before the tap, so the setting the tap sends gets no reply.
        car.answering = false
        screen.findViewById<View>(R.id.ivMode3).performClick()
        // Read the looper clock itself: Robolectric moves it 15 ms a frame while the loading tip
        // animates, on top of the steps idled here, so counting steps under-reads the time.
        val clickedAt = SystemClock.uptimeMillis()
        var shownAfter = -1L
        // Polls in 100 ms steps for up to 12 s of looper time. The accepted window of 9000 to 9300
        // ms leaves room for the polling step and for the frames the animation adds.
        while (shownAfter < 0 && SystemClock.uptimeMillis() - clickedAt < 12_000) {
            idle(100)
            if (tipShown("设置超时")) shownAfter = SystemClock.uptimeMillis() - clickedAt
        }
        assertTrue("shown after $shownAfter ms", shownAfter in 9_000L..9_300L)
    }
}
