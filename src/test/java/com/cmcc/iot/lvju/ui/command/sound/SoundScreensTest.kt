package com.cmcc.iot.lvju.ui.command.sound

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.MeterHotspot
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.ui.aftersale.model.ConfigApiModel
import com.cmcc.iot.lvju.ui.main.fragment.HomeVehicleModel
import com.cmcc.iot.lvju.util.storeGlobal
import com.cmcc.iot.lvju.waitFor
import com.cmcc.model.ble.BluetoothDeviceManager
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.muxer.BufferInfo
import androidx.media3.muxer.Mp4Muxer
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.DashboardCalls
import standin.MeterStandIn
import vehicle.StandInVehicle

/**
 * The media framework's answers for a plain PCM WAV file and for an MP4 (Robolectric's own answers only for
 * registered paths): the duration, and for an MP4 "yes" when it holds a sound track (no key when it has none).
 */
@Implements(MediaMetadataRetriever::class)
class MediaInfoShadow {
    private var path = ""
    @Implementation fun setDataSource(p: String) { path = p }
    @Implementation fun release() {}
    @Implementation fun extractMetadata(key: Int): String? {
        val head = File(path).readBytes()
        if (String(head, 4, 4, Charsets.ISO_8859_1) == "ftyp") {
            val text = String(head, Charsets.ISO_8859_1)
            if (key == MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO) return if ("soun" in text) "yes" else null
            if (key != MediaMetadataRetriever.METADATA_KEY_DURATION) return null
            // the movie header: version, flags, times, then the time scale and the duration
            val at = text.indexOf("mvhd") + 4
            val b = ByteBuffer.wrap(head)
            return if (head[at].toInt() == 1) (b.getLong(at + 28) * 1000 / b.getInt(at + 20)).toString()
            else (b.getInt(at + 16).toLong() * 1000 / b.getInt(at + 12)).toString()
        }
        if (key != MediaMetadataRetriever.METADATA_KEY_DURATION) return null
        val byteRate = (head[28].toInt() and 0xFF) or ((head[29].toInt() and 0xFF) shl 8)
        return ((head.size - 44) * 1000L / byteRate).toString()
    }
}

/** Jobs 24 and 25: the sound screen, its Wi-Fi apply and the volume screen, with the stand-in vehicle on BLE. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MediaInfoShadow::class])
class SoundScreensTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() = TestBackend.use()
    }

    private val state get() = TestBackend.standIn.state()
    private val vin get() = state.vehicles.values.first { it.owner == "13800000000" }.vin
    private val dashboard get() = DashboardCalls.data(state)
    private val manager get() = BluetoothDeviceManager.getInstance()
    private lateinit var car: StandInVehicle

    @Before
    fun setUp() {
        App.TOKEN = state.newToken("13800000000")
        ConfigApiModel().getFromKey()
        waitFor { App.HTTP_OTA.isNotEmpty() }
        // the vehicle's model offers custom ringtones, the alarm-sound switch and the volumes
        state.models[101]!!.settings.putAll(mapOf("custRing" to "自定义铃声", "allVol" to "音量", "powerOnVol" to "开机音量"))
        HomeVehicleModel().getModelFunc("101")
        waitFor { App.function?.settingsItems?.any { it.key == "custRing" } == true }
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_MEDIA_AUDIO)
        // screens of earlier tests in this JVM still listen on the process-wide BLE manager
        manager.getMsgListener().clear()
        manager.initialize(app)
        // a link an earlier test dropped is gone before this test's vehicle is reached
        manager.disconnect()
        until { !manager.isConnected }
        car = StandInVehicle("C8:47:8C:00:24:01", StandInVehicle.IOT, "").apply { engine = true }
        storeGlobal("current_vehicle", """{"id":1,"vin":"$vin","tbox":{"bluetoothMac":"${car.mac}","bluetoothProtocol":"IOT"}}""")
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(true)
        // the rider comes from a screen that already linked up with the vehicle (the sound screen checks versions on opening)
        Robolectric.buildActivity(VolumeSettingActivity::class.java).setup().also { linkUp() }.destroy()
    }

    /** The screen scans and connects; the vehicle advertises its maker FE02 with its BLE software version. */
    private fun linkUp() {
        var n = 0
        while (!(manager.isConnected && manager.bleStatus?.engine == true)) {
            if (n % 20 == 0 && !manager.isConnected) car.advertise("FE02", false)
            idle(50)
            if (++n > 400) throw AssertionError("no link")
        }
    }

    @After
    fun drop() {
        manager.disconnect()
        manager.unInitialize()
    }

    private fun idle(ms: Long) {
        var t = 0L
        while (t < ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(2); t += 50 }
    }

    private fun until(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        val seen = mutableSetOf<String>()
        while (!cond()) {
            ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { d -> views(d.window!!.decorView).filterIsInstance<TextView>().forEach { seen += it.text.toString() } }
            if (System.currentTimeMillis() > end) throw AssertionError("timed out; tips $seen toast " + ShadowToast.getTextOfLatestToast())
            // the looper's clock keeps pace with real time while the meter's Wi-Fi side works
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(100)
        }
    }

    private fun views(v: View): Sequence<View> = sequenceOf(v) +
        if (v is ViewGroup) (0 until v.childCount).asSequence().flatMap { views(v.getChildAt(it)) } else emptySequence()

    private fun tipShown(text: String) = ShadowDialog.getShownDialogs().any { d ->
        d.isShowing && d.window?.decorView?.let { r -> views(r).any { it is TextView && it.text.toString() == text } } == true
    }

    private fun openHub(): SoundSettingActivity {
        val hub = Robolectric.buildActivity(SoundSettingActivity::class.java, Intent(App.context, SoundSettingActivity::class.java)).setup().get()
        until { SoundSettingStore.toneOf("powerOnSound") != null }
        linkUp()
        return hub
    }

    /** Opens 开机音's ringtone dialog, picks the option named [name] and confirms. */
    private fun pickForPowerOn(hub: Activity, name: String) {
        val rows = hub.findViewById<RecyclerView>(R.id.rvSoundEffects)
        rows.measure(0, 0); rows.layout(0, 0, 1080, 4000)
        rows.getChildAt(0).performClick()
        idle(100)
        val dialog = ShadowDialog.getLatestDialog()
        val list = dialog.findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        views(list).first { it is TextView && it.text.toString() == name }.let { (it.parent as View).performClick() }
        dialog.findViewById<View>(R.id.btn_confirm).performClick()
        idle(100)
    }

    /** Job 24: the built-in sound goes to the meter by BLE 18 (tone code, file code), then to the cloud; refused when powered off. */
    @Test
    fun builtInSoundAppliedByBleThenCloud() {
        dashboard.toneSound["$vin/501"] = "402"
        val hub = openHub()
        assertEquals("设防默认", SoundSettingStore.homeDisplayName("powerOnSound"))
        pickForPowerOn(hub, "默认音效")
        until { car.settings[0x0D00] == 0x01 }
        until { tipShown("设置成功") }
        assertEquals(mapOf<String, String>(), dashboard.toneSound.filterKeys { it.startsWith(vin) })

        car.engine = false
        car.sendStatus()
        until { manager.bleStatus?.engine == false }
        pickForPowerOn(hub, "默认音效")
        until { tipShown("车辆处于下电状态，无法设置") }
    }

    private fun wav(seconds: Int) = File(App.context.cacheDir, "r$seconds.wav").apply {
        // 1000 bytes a second (8-bit mono at 1 kHz)
        val h = ByteArray(44); h[28] = 0xE8.toByte(); h[29] = 0x03
        writeBytes(h + ByteArray(seconds * 1000))
    }

    /** Job 24: an audio file shorter than 2 s or longer than 1 min is refused; one in between opens the trimmer. */
    @Test
    fun ringtoneLengthIsChecked() {
        val hub = openHub()
        for ((seconds, text) in listOf(1 to "时长不能少于2秒", 61 to "时长不能超过1分钟", 5 to null)) {
            hub.findViewById<View>(R.id.ivAddCustom).performClick()
            idle(100)
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnChoose).performClick()
            idle(100)
            val pick = shadowOf(hub).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
            shadowOf(hub).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(wav(seconds))))
            idle(100)
            if (text != null) assertEquals(text, ShadowToast.getTextOfLatestToast())
        }
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnNext) != null)
    }

    /** A phone video (H.263 pictures, one a second) with an AAC-LC mono 8 kHz sound track of [seconds] s, or none. */
    private fun video(seconds: Int, sound: Boolean) = File(App.context.cacheDir, "v$seconds$sound.mp4").apply {
        FileOutputStream(this).use { out ->
            val mux = Mp4Muxer.Builder(out).build()
            val pic = mux.addTrack(Format.Builder().setSampleMimeType(MimeTypes.VIDEO_H263).setWidth(176).setHeight(144).build())
            for (s in 0..seconds) mux.writeSampleData(pic, ByteBuffer.wrap(ByteArray(8)), BufferInfo(s * 1_000_000L, 8, C.BUFFER_FLAG_KEY_FRAME))
            if (sound) {
                val aac = mux.addTrack(Format.Builder().setSampleMimeType(MimeTypes.AUDIO_AAC).setSampleRate(8000).setChannelCount(1)
                    .setInitializationData(listOf(byteArrayOf(0x15, 0x88.toByte()))).build())
                // an AAC frame (1024 samples) every 128 ms
                for (i in 0..seconds * 1000 / 128) mux.writeSampleData(aac, ByteBuffer.wrap(ByteArray(6)), BufferInfo(i * 128_000L, 6, C.BUFFER_FLAG_KEY_FRAME))
            }
            mux.close()
        }
    }

    /** Picks [video] through the hub's add button, the sheet's video option and the picker; returns the app's ringtone folder. */
    private fun pickVideo(hub: Activity, video: File): File {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        val dir = File(hub.filesDir, "custom_ringtones")
        dir.listFiles()?.forEach { it.delete() }
        hub.findViewById<View>(R.id.ivAddCustom).performClick()
        idle(100)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnChooseVideo).performClick()
        idle(100)
        val pick = shadowOf(hub).nextStartedActivityForResult
        assertEquals("video/*", pick.intent.type)
        shadowOf(hub).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(video)))
        until { ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnNext) != null || ShadowToast.getTextOfLatestToast() != null }
        return dir
    }

    /** Job 24: a ringtone from a video: its sound track is taken out (media3 Transformer) and opens the trimmer. */
    @Test
    fun ringtoneFromVideo() {
        val dir = pickVideo(openHub(), video(3, true))
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        // the trimmer holds the sound track alone, 3 s long; the video is gone
        val trim = ShadowDialog.getLatestDialog()
        assertTrue(trim.isShowing)
        assertEquals("3", trim.findViewById<TextView>(R.id.tvSeconds).text.toString())
        val audio = dir.listFiles()!!.single()
        val text = String(audio.readBytes(), Charsets.ISO_8859_1)
        assertTrue(audio.name.endsWith(".mp4") && "soun" in text && "vide" !in text)
    }

    /** Job 24: a video without a sound track (the framework then names no audio key) fails in the extraction; nothing is kept. */
    @Test
    fun videoWithoutSoundFailsExtraction() {
        val dir = pickVideo(openHub(), video(3, false))
        assertEquals("视频提取音频失败", ShadowToast.getTextOfLatestToast())
        assertEquals(0, dir.listFiles()!!.size)
    }

    /** Job 24: a custom ringtone not yet on the meter goes over the meter's Wi-Fi, is marked synced, then set by BLE 18. */
    @Test
    fun unsyncedRingtoneGoesOverTheMetersWifi() = runBlocking {
        val meter = MeterHotspot.join()
        try {
            // a ringtone saved to the cloud from another phone: the hub downloads it, unsynced
            val model = DashboardSoundModel()
            val clip = wav(3)
            val up = model.uploadFile(clip)!!
            val sound = model.addSound("101", 0x70, "我的铃声", up.url, up.md5).sound!!
            val hub = openHub()
            manager.queryDeviceVersion(3)
            until { (manager.bleStatus?.bleDeviceVersion?.meterNum ?: 0) != 0 }
            pickForPowerOn(hub, "我的铃声")
            val apply = shadowOf(hub).nextStartedActivityForResult.intent
            assertEquals(SoundApplyActivity::class.java.name, apply.component!!.className)
            Robolectric.buildActivity(SoundApplyActivity::class.java, apply).setup()
            until { tipShown("设置成功") }
            assertEquals(MeterStandIn.md5Hex(clip.readBytes()), meter.slots[0x70])
            assertTrue(dashboard.sounds[sound.id]!!.synced)
            assertEquals(0x70, car.settings[0x0D00])
            assertEquals(sound.id, dashboard.toneSound["$vin/501"])
            assertTrue(model.deleteSound(sound.id!!))
        } finally {
            MeterHotspot.leave(meter)
        }
    }

    /** Job 25: a sound's volume set from the volume screen goes to the vehicle by BLE 26 and is kept. */
    @Test
    fun volumeSetOverBle() {
        val screen = Robolectric.buildActivity(VolumeSettingActivity::class.java).setup().get()
        linkUp()
        idle(300)
        val rows = screen.findViewById<RecyclerView>(R.id.rvVolumes)
        rows.measure(0, 0); rows.layout(0, 0, 1080, 4000)
        assertEquals("开机音", rows.getChildAt(0).findViewById<TextView>(R.id.tvTitle).text.toString())
        rows.getChildAt(0).performClick()
        idle(100)
        val dialog = ShadowDialog.getLatestDialog()
        val slider = dialog.findViewById<View>(R.id.slider_view)
        slider.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        slider.layout(0, 0, 1080, 200)
        // a tap at the right end picks 高音量
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1075f, 100f, 0))
        dialog.findViewById<View>(R.id.btn_confirm).performClick()
        until { tipShown("设置成功") }
        assertEquals(100, car.settings[0x1200])
        assertEquals(100, SoundSettingStore.getVolume("powerOnSound"))
    }

    /** Job 25 (old screen, opened by its intent): the pre-alarm sound switch goes to the vehicle by BLE 22. */
    @Test
    fun oldScreenSwitchesThePreAlarmSound() {
        val screen = Robolectric.buildActivity(SoundSettingOldActivity::class.java, Intent(App.context, SoundSettingOldActivity::class.java)).setup().get()
        idle(500)
        val box = screen.findViewById<android.widget.CheckBox>(R.id.cb_fd_sound)
        val next = if (box.isChecked) 0 else 1
        box.performClick()
        until { tipShown("设置成功") }
        assertEquals(next, car.settings[0x1800])
    }
}
