/*
 * Drives the sound screen's model against TestBackend as the owner of phone number "13800000000".
 * One test uploads a file, registers it as a ringtone, binds it to the 开机 tone, reports it synced
 * and deletes it; the other shows a seventh ringtone is refused. signIn must run before every test
 * so the token, the config and the current vehicle are in place before any model call. The getters
 * read the backend state afresh each time, so each assertion sees the result of the call just
 * made.
 */
package com.cmcc.iot.lvju.ui.command.sound

import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.ui.aftersale.model.ConfigApiModel
import com.cmcc.iot.lvju.util.storeGlobal
import com.cmcc.iot.lvju.util.toJson
import com.cmcc.iot.lvju.waitFor
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.DashboardCalls

/** Job 24 (cloud side): a ringtone uploaded, registered, bound to a tone, reported synced and deleted, through the sound screen's model. */
@RunWith(RobolectricTestRunner::class)
class DashboardSoundModelTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() = TestBackend.use()
    }

    private val state get() = TestBackend.standIn.state()
    /**
     * The vehicle owned by the test phone number; first throws if the backend holds none.
     */
    private val vin get() = state.vehicles.values.first { it.owner == "13800000000" }.vin
    private val dashboard get() = DashboardCalls.data(state)

    @Before
    fun signIn() {
        App.TOKEN = state.newToken("13800000000")
        // getFromKey returns before App.HTTP_OTA is filled, so the test waits on it before any
        // model call.
        ConfigApiModel().getFromKey()
        waitFor { App.HTTP_OTA.isNotEmpty() }
        storeGlobal("current_vehicle", VehicleInfo().apply { vin = this@DashboardSoundModelTest.vin }.toJson())
    }

    @Test
    fun ringtoneAddedBoundToAToneAndDeleted() = runBlocking {
        val model = DashboardSoundModel()
        // 64 bytes holding 0 to 63; the content only needs to be non-empty for the upload.
        val mp3 = File.createTempFile("ring", ".mp3").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        val upload = model.uploadFile(mp3)!!
        // The slot goes in as the Int 0x10 and comes back as the string "0x10".
        val sound = model.addSound("101", 0x10, "我的铃声", upload.url, upload.md5).sound!!
        assertEquals("0x10", sound.slotNo)
        // The three built-in sounds come first, in this order, then the added one.
        assertEquals(listOf("开机默认", "设防默认", "寻车默认", "我的铃声"), model.loadSounds("101")!!.map { it.soundName })

        val startup = model.loadTones("101")!!.first { it.toneName == "开机" }
        assertTrue(model.saveToneSelection("101", startup.toneId!!, sound.id!!))
        // The backend keeps each binding under the key "vin/toneId".
        assertEquals(sound.id, dashboard.toneSound["$vin/${startup.toneId}"])
        assertEquals("我的铃声", model.loadTones("101")!!.first { it.toneId == startup.toneId }.soundName)

        // The list holds an empty id and a repeated one, and the call still returns true and marks
        // the sound synced.
        assertTrue(model.reportSynced("101", listOf(sound.id!!, "", sound.id!!)))
        assertTrue(dashboard.sounds[sound.id]!!.synced)

        assertTrue(model.deleteSound(sound.id!!))
        // the tone plays its built-in sound again
        assertEquals("开机默认", model.loadTones("101")!!.first { it.toneId == startup.toneId }.soundName)
    }

    @Test
    fun ringtonesBeyondTheMetersLimitAreRefused() = runBlocking {
        val model = DashboardSoundModel()
        // Six ringtones in slots 0x20 to 0x25 are accepted, even with an empty md5 and files never
        // uploaded.
        val added = (0 until 6).map { model.addSound("101", 0x20 + it, "铃声$it", "sound/r$it.mp3", "").sound!!.id!! }
        // Slot 0x30 is free, so this refusal comes from the count of six.
        assertEquals("最多添加6个音效", model.addSound("101", 0x30, "铃声7", "sound/r7.mp3", "").message)
        // An empty model id gives null rather than an empty list.
        assertNull(model.loadSounds(""))
        // The first test asserts the exact list of four sounds, so these six must not outlive this
        // test.
        added.forEach { assertTrue(model.deleteSound(it)) }
    }
}
