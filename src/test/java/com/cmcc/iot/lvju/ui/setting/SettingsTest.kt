package com.cmcc.iot.lvju.ui.setting

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import cn.jpush.android.api.JPushInterface
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.freshBluetoothManager
import com.cmcc.iot.lvju.databinding.ActivitySettingBinding
import com.cmcc.iot.lvju.log.LogDirManager
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.ui.aftersale.model.ConfigApiModel
import com.cmcc.iot.lvju.ui.clickInDialog
import com.cmcc.iot.lvju.ui.dialogShows
import com.cmcc.iot.lvju.ui.login.LoginActivity
import com.cmcc.iot.lvju.ui.signInAs
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AccountMoreCalls
import java.io.File
import java.net.URL
import java.util.zip.ZipInputStream

/** J22 settings (push switch, clear cache, log out) and J16 log upload, through SettingActivity. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = TestBackend.use()
    }

    /**
     * Read on each use, so it always reflects the current backend state.
     */
    private val s get() = TestBackend.standIn.state()

    /** Log out cleans the BLE manager up: start from none, not one an earlier test left initialized in its own app. */
    @Before
    fun freshBle() = freshBluetoothManager()

    private fun open(): Pair<SettingActivity, ActivitySettingBinding> {
        val a = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // The binding is rebuilt from the content view's first child so the test can reach the
        // screen's views by name.
        return a to ActivitySettingBinding.bind(a.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
    }

    /**
     * An unset push switch reads as on (true).
     */
    private fun pushSwitchStored() = getGlobal("push_switch", true, "push_switch")

    /** Off sends "null" as the push id, on the JPush id; a refused change flips the switch back. */
    @Test
    fun pushSwitchIsSentAndKept() {
        val phone = "13600000061"
        signInAs(phone)
        val (a, b) = open()
        val cb = b.cbSystemMsgRecSetting.apply { isPressed = true }
        assertTrue(cb.isChecked)
        cb.performClick()
        waitFor { pushSwitchStored() == false }
        // Turning the switch off stores the text "null" as the user's push id.
        assertEquals("null", s.users[phone]!!.pushId)
        cb.performClick()
        waitFor { pushSwitchStored() == true }
        assertEquals(JPushInterface.getRegistrationID(a), s.users[phone]!!.pushId)
        // With the tokens revoked, the next change is refused. The switch returns to checked, and
        // the stored value stays true.
        synchronized(s) { s.revokeTokens(phone) }
        cb.performClick()
        waitFor { cb.isChecked }
        assertEquals(true, pushSwitchStored())
    }

    @Test
    fun clearCacheEmptiesTheCacheFolder() {
        signInAs("13600000062")
        // A 3072-byte file in the cache folder, so the shown size is not "0B".
        val cached = File(RuntimeEnvironment.getApplication().cacheDir, "picture.cache").apply { writeBytes(ByteArray(3072)) }
        val (_, b) = open()
        assertTrue(b.tvCache.text.toString() != "0B")
        b.flClearCache.performClick()
        // Both checks run straight after the click with no wait, so clearing is expected to finish
        // within the click.
        assertFalse(cached.exists())
        assertEquals("0B", b.tvCache.text.toString())
    }

    /** Log out: the server forgets the session, the stored globals are cleared, login opens on a new task. */
    @Test
    fun logOutLeadsToLogin() {
        val token = signInAs("13600000063")
        val (a, b) = open()
        b.btnLogout.performClick()
        clickInDialog("确认")
        // peekNextStartedActivity only looks, so the intent is still there for nextStartedActivity
        // below.
        waitFor { shadowOf(a).peekNextStartedActivity() != null }
        val next = shadowOf(a).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertEquals("", getGlobal("token", ""))
        // The old token is gone from the backend, not only from the app.
        assertFalse(synchronized(s) { s.tokens.containsKey(token) })
    }

    /** J16: the log folder is zipped, uploaded to the app_log bucket and reported with the phone model. */
    @Test
    fun logsAreZippedUploadedAndReported() {
        val phone = "13600000064"
        signInAs(phone)
        ConfigApiModel().getFromKey()
        // Uploading needs both addresses from the config call.
        waitFor { App.HTTP_FILE.isNotEmpty() && App.HTTP_OTA.isNotEmpty() }
        // A line is appended to today's log file so its text can be found inside the uploaded zip.
        val day = LogDirManager.getTodayLogDir(Logs.LOG_CACHE_PATH)!!
        File(day, "app.log").appendText("上传测试行\n")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        val (a, b) = open()
        // The report row stays hidden until the long press below.
        assertEquals(View.GONE, b.flReportLog.visibility)
        b.setting.performLongClick()
        b.flReportLog.performClick()
        waitFor { AccountMoreCalls.logReports(s).any { it["phone"] == phone } }
        val report = AccountMoreCalls.logReports(s).last { it["phone"] == phone }
        assertEquals(a.getDeviceModel(), report["phoneModel"])
        assertTrue(dialogShows("日志提交成功！"))
        val entries = mutableMapOf<String, String>()
        // The upload is fetched back from the backend's file path and unzipped into a map of entry
        // name to text.
        ZipInputStream(URL(App.APP_REQUEST_PREFIX + "file/" + report["logUrl"]).openStream()).use { zip ->
            while (true) entries[(zip.nextEntry ?: break).name] = zip.readBytes().decodeToString()
        }
        // The entry path is the log cache folder's name, then the day folder, then app.log.
        assertTrue(entries["${Logs.LOG_CACHE_PATH!!.name}/${day.name}/app.log"]!!.contains("上传测试行"))
    }

    /** J16 refused: on Android 13+ no permission is asked for the app's own logs; an upload the server refuses is no success. */
    @Test
    fun logUploadRefusedShowsNoSuccess() {
        signInAs("13600000065")
        ConfigApiModel().getFromKey()
        waitFor { App.HTTP_FILE.isNotEmpty() }
        File(LogDirManager.getTodayLogDir(Logs.LOG_CACHE_PATH)!!, "app.log").appendText("拒绝测试行\n")
        val (_, b) = open()
        b.setting.performLongClick()
        // Tokens are revoked after the screen opens, so the screen loads but the upload is
        // refused.
        synchronized(s) { s.revokeTokens("13600000065") }
        b.flReportLog.performClick()
        // The progress dialog shows as soon as the row is tapped, and the test waits for it to
        // close.
        assertTrue(dialogShows("上传中..."))
        waitFor { !dialogShows("上传中...") }
        assertFalse(dialogShows("日志提交成功！"))
        // No report was recorded for this phone.
        assertTrue(AccountMoreCalls.logReports(s).none { it["phone"] == "13600000065" })
    }
}
