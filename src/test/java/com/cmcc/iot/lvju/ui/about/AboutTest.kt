/*
 * Checks the About screen against an update offer placed in the test backend's state. offer sets
 * that offer, open signs in and waits for the screen's SplashModel check to answer, and the After
 * hook clears the offer so the next test sees none. The two newer-version tests differ only in
 * whether a store package is installed, which decides between an in-app download with an install
 * intent and a market link.
 */
package com.cmcc.iot.lvju.ui.about

import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.databinding.SettingAboutActivityBinding
import com.cmcc.iot.lvju.ui.WebViewActivity
import com.cmcc.iot.lvju.ui.clickInDialog
import com.cmcc.iot.lvju.ui.signInAs
import com.cmcc.iot.lvju.ui.splash.SplashModel
import androidx.lifecycle.ViewModelProvider
import com.cmcc.iot.lvju.util.PrivacyPolicy
import com.cmcc.iot.lvju.waitFor
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.State
import java.text.SimpleDateFormat
import java.util.Locale

/** J23: the About screen shows the version and build time, checks for an update and opens the policy pages. */
@RunWith(RobolectricTestRunner::class)
class AboutTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = TestBackend.use()
    }

    /**
     * Read fresh on each use; writes below take the state object's own lock.
     */
    private val s get() = TestBackend.standIn.state()
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun noUpdate() = synchronized(s) { s.update = null }

    /**
     * Publishes a version with mode 1 and a 4096-byte APK, and returns the bytes so the install
     * test can compare them with what was downloaded.
     */
    private fun offer(version: String): ByteArray {
        val apk = ByteArray(4096) { (it % 251).toByte() }
        synchronized(s) { s.update = State.Update().apply { this.version = version; mode = 1; notes = "修复若干问题"; this.apk = apk } }
        return apk
    }

    private fun open(): Pair<AboutActivity, SettingAboutActivityBinding> {
        signInAs("13600000071")
        val a = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // the screen's check result has come back
        waitFor { ViewModelProvider(a)[SplashModel::class.java].checkApp.value != null }
        return a to SettingAboutActivityBinding.bind(a.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
    }

    private fun nextStarted(): Intent {
        // Polls with peek, which leaves the queue intact, then pops the intent once one has been
        // recorded.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    /** A newer version with no app store on the phone: UpdateUtil downloads it and asks to install it. */
    @Test
    fun newerVersionIsDownloadedAndInstalled() {
        val apk = offer("99.0.0")
        val (a, b) = open()
        assertEquals("${a.getString(R.string.app_name)} v${App.APP_VERSION}", b.settingAboutVersion.text.toString())
        // the build time: when this build ran, shortly before the tests
        val built = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).parse(b.tvNowVersion.text.toString())!!.time
        // Accepts a build time from zero to six hours old. For example, a build at 10:00 with
        // tests at 12:30 passes, and a build from the day before fails.
        assertTrue(System.currentTimeMillis() - built in 0..6 * 3_600_000L)
        assertEquals(View.VISIBLE, b.settingAboutBtn.visibility)
        b.aboutCheckUpgrade.performClick()
        clickInDialog("确定")
        val install = nextStarted()
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // Reads the install intent's content uri through the resolver and requires the exact 4096
        // offered bytes.
        assertArrayEquals(apk, app.contentResolver.openInputStream(install.data!!)!!.readBytes())
    }

    /** With the brand's app store installed, the update opens the store's page instead. */
    @Test
    fun newerVersionOpensTheStoreWhenThereIsOne() {
        // Makes the shadow package manager report the store package as installed; Robolectric
        // resets this between tests.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.android.qqdownloader" })
        offer("99.0.0")
        val (_, b) = open()
        assertEquals(View.VISIBLE, b.settingAboutBtn.visibility)
        b.aboutCheckUpgrade.performClick()
        clickInDialog("确定")
        val store = nextStarted()
        assertEquals("com.tencent.android.qqdownloader", store.`package`)
        assertEquals("market://details?id=${app.packageName}", store.dataString)
    }

    @Test
    fun latestVersionSaysSoAndPolicyPagesOpen() {
        // The app's own version is above 0.0.1, so nothing newer is found and the upgrade button
        // stays hidden.
        offer("0.0.1")
        // Stores the policy url that the privacy row should open; the last assertion compares the
        // started page's url with what PrivacyPolicy reads back.
        PrivacyPolicy().savePrivacyPolicy(App.APP_REQUEST_PREFIX + "h5/privacypolicyv2/privacy-policy.html")
        val (_, b) = open()
        assertEquals(View.GONE, b.settingAboutBtn.visibility)
        b.aboutCheckUpgrade.performClick()
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast())
        b.rlUserPrivacy.performClick()
        val page = nextStarted()
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertEquals(PrivacyPolicy().getPrivacyPolicy(), page.getStringExtra("url"))
    }
}
