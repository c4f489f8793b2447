package com.cmcc.iot.lvju.ui.map

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.entity.TBox
import com.cmcc.iot.lvju.entity.VehicleInfo
import org.robolectric.shadows.ShadowDialog
import standin.State
import standin.TrackCalls
import java.time.LocalDate

/** A rider of the map tests with one vehicle and three rides: two today, one 40 days ago. */
object MapTestData {
    const val PHONE = "13700000009"
    const val DEVICE = "TB-MAP-0009"
    /**
     * The backend's own zone is used so that "today" here is the same day the backend groups rides
     * by.
     */
    private val zone = State.ZONE

    val vehicle: State.Vehicle by lazy {
        val s = TestBackend.standIn.state()
        s.addUser(PHONE, "轨迹骑手", System.currentTimeMillis())
        State.Vehicle().apply {
            id = 909; vin = "LJMAP000000000909"; name = "轨迹车"; owner = PHONE; modelId = 101
            tbox.deviceId = DEVICE; tbox.imei = "860000000000909"; tbox.accessProtocol = "JT808"; tbox.bluetoothProtocol = "D22"
            lat = 28.65; lng = 121.42; fixAt = System.currentTimeMillis(); online = true
            // Midnight today in epoch millis. Ride 1 starts 40 days before that, at 09:00, and
            // lasts 900 s. Rides 2 and 3 start at 08:00 and 18:00 today and last 1560 s and 1200
            // s, so today totals 7.2 + 5.0 = 12.2 km over 2760 s, or 46 minutes.
            val today = LocalDate.now(zone).atStartOfDay(zone).toInstant().toEpochMilli()
            val rides = listOf(ride("1", today - 40 * 86_400_000L + 9 * 3_600_000L, 900, 4.0),
                ride("2", today + 8 * 3_600_000L, 1560, 7.2), ride("3", today + 18 * 3_600_000L, 1200, 5.0))
            tracks.addAll(rides)
            // The rides go both into the vehicle's tracks and to TrackCalls.
            TrackCalls.record(this, rides)
            // The vehicle is keyed by its VIN in the backend state.
            s.vehicles[vin] = this
        }
    }

    private fun ride(id: String, start: Long, seconds: Long, km: Double) = State.Track().apply {
        // End is start plus seconds in milliseconds, e.g. ride 2 ends 1,560,000 ms after its
        // start.
        this.id = "ride-$id"; from = "起点$id"; to = "终点$id"; this.start = start; end = start + seconds * 1000; this.km = km
    }

    /** Signs the rider in and gives the app's view of the vehicle. */
    fun signIn(): VehicleInfo {
        // Reading the lazy property forces the user and vehicle to exist before newToken is called
        // for PHONE.
        vehicle
        App.TOKEN = TestBackend.standIn.state().newToken(PHONE)
        return VehicleInfo().apply { vehicleName = "轨迹车"; tbox = TBox().apply { deviceId = DEVICE; accessProtocol = "JT808"; bluetoothProtocol = "D22" } }
    }

    /** The words of the tips and dialogs shown so far. */
    fun shownTexts(): List<String> = ShadowDialog.getShownDialogs().flatMap { d: Dialog -> texts(d.window?.decorView) }

    /**
     * Recurses through ViewGroups; views that are neither TextView nor ViewGroup, and a null decor
     * view, add nothing.
     */
    private fun texts(v: View?): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
