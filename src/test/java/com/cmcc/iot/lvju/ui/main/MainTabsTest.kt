/*
 * Drives the main screen under Robolectric against the test backend: each test signs a rider in,
 * builds MainActivity, switches tabs by clicking their buttons and checks what the Mine, Find and
 * AI tabs show, send to the backend and start. The helpers work as a chain: openMain clears the
 * shop session and registers its controller so close() tears the screen down after the test; tab()
 * clicks a button, then runs the main looper before it looks the fragment up by tag; started()
 * drains the queue of launched activities. Because of that drain, each check sees only the
 * launches since the previous call. Backend state is read through s, and code that reads or writes
 * users locks on it.
 */
package com.cmcc.iot.lvju.ui.main

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.databinding.FragmentMineBinding
import com.cmcc.iot.lvju.ui.aftersale.AfterSaleActivity
import com.cmcc.iot.lvju.ui.aftersale.PreviewActivity
import com.cmcc.iot.lvju.ui.aftersale.model.ConfigApiModel
import com.cmcc.iot.lvju.ui.about.AboutActivity
import com.cmcc.iot.lvju.ui.command.ota.OfflineFirmwareUpgradeActivity
import com.cmcc.iot.lvju.ui.efence.EfenceListActivity
import com.cmcc.iot.lvju.ui.main.fragment.FindFragment
import com.cmcc.iot.lvju.ui.main.fragment.MineFragment
import com.cmcc.iot.lvju.ui.message.MessageActivity
import com.cmcc.iot.lvju.ui.setting.SettingActivity
import com.cmcc.iot.lvju.ui.signInAs
import com.cmcc.iot.lvju.ui.vehicle.EmpowerManageActivity
import com.cmcc.iot.lvju.ui.vehicle.MyVehicleActivity
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import standin.AccountMoreCalls
import java.net.URL

/** J9/J14/J15/J17/J18: the main screen's Mine, Find and AI tabs as a signed-in rider uses them. */
@RunWith(RobolectricTestRunner::class)
class MainTabsTest {
    companion object {
        /**
         * Runs once before the class's tests, so every test shares one backend whose users and
         * reports build up across tests; that is why each test signs in with its own phone number.
         */
        @BeforeClass
        @JvmStatic
        fun backend() = TestBackend.use()

        /**
         * Put on a user's record before the Mine tab loads, so that the tab treats the head image
         * as the server default and replaces it.
         */
        const val SERVER_DEFAULT_AVATAR = "https://avatar.example/temp/pre-install/images/preins_default.png"
    }

    /**
     * A getter, so each use fetches the backend state again instead of keeping one captured when
     * the test instance was built.
     */
    private val s get() = TestBackend.standIn.state()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Every activity this class builds is added here so that close() can pause, stop and destroy
     * it, and none outlives its test.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    @After
    fun close() = controllers.forEach { it.pause().stop().destroy() }

    private fun openMain(): MainActivity {
        // Cleared before each launch, so the Find test's wait for a session only passes once this
        // screen's shop login has set it again.
        App.SESSIONID = null
        // setup() takes the activity through create, start and resume, so its tab buttons are laid
        // out and clickable.
        return Robolectric.buildActivity(MainActivity::class.java, Intent()).also { controllers += it }.setup().get()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Fragment> tab(main: MainActivity, button: Int, tag: String): T {
        main.findViewById<View>(button).performClick()
        // The click may only post the fragment change; idling the main looper runs it so that
        // findFragmentByTag can return the fragment.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return main.supportFragmentManager.findFragmentByTag(tag) as T
    }

    /** The screens started since the last call. */
    private fun started(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    /** Mine: the profile; a server default avatar is swapped for a bundled one and uploaded; every link opens its screen. */
    @Test
    fun mineTabShowsTheProfileAndOpensTheOtherScreens() {
        val phone = "13600000081"
        signInAs(phone, "我的骑手")
        // Set under the lock before the main screen opens, so the Mine tab finds the default
        // avatar on its first load.
        synchronized(s) { s.users[phone]!!.headImageUrl = SERVER_DEFAULT_AVATAR }
        val main = openMain()
        val b = FragmentMineBinding.bind(tab<MineFragment>(main, R.id.rbMine, "mine").requireView())
        waitFor { b.mineIconName.text.toString() == "我的骑手" }
        assertEquals("ID:$phone", b.tvPhoneNumber.text.toString())
        // The replacement counts as uploaded once the stored URL points into the file service
        // path.
        waitFor { s.users[phone]!!.headImageUrl.contains("/moss/file/") }
        val uploaded = URL(s.users[phone]!!.headImageUrl).readBytes()
        // The uploaded bytes must equal one of the bundled pictures img/1.jpg to img/19.jpg; which
        // one is chosen is not fixed, so any match passes.
        assertTrue((1..19).any { app.assets.open("img/$it.jpg").readBytes().contentEquals(uploaded) })
        // Drops the launches made while opening the screen, so each click below is judged only by
        // what it starts.
        started()
        val links = mapOf(
            b.ivSetting to SettingActivity::class.java, b.imageHeader to PersonalActivity::class.java,
            b.viewMyCars to MyVehicleActivity::class.java, b.mineFenceLayout to EfenceListActivity::class.java,
            b.mineShareLayout to EmpowerManageActivity::class.java, b.mineSettingLayout to AboutActivity::class.java,
            b.mineOtaDemoLayout to OfflineFirmwareUpgradeActivity::class.java, b.mineMymessageLayout to MessageActivity::class.java,
            b.afterSaleRel to AfterSaleActivity::class.java,
        )
        // Each click must start exactly one activity of the mapped class; comparing the whole list
        // also fails a click that starts none, or two.
        for ((view, screen) in links) {
            view.performClick()
            assertEquals(listOf(screen.name), started().map { it.component?.className })
        }
    }

    @Test
    fun nightModeSwitchIsKept() {
        signInAs("13600000082")
        val main = openMain()
        val b = FragmentMineBinding.bind(tab<MineFragment>(main, R.id.rbMine, "mine").requireView())
        b.ivSwitchNight.performClick()
        // Both the stored flag and AppCompat's default mode are checked, so a switch that changes
        // only one of them fails.
        assertEquals(true, getGlobal("app_model_night", false))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    /** J17: the Mine tab reports the phone model for the current vehicle, once while nothing changes. */
    @Test
    fun phoneModelIsReportedOnceForTheVehicle() {
        val phone = "13800000000"
        signInAs(phone)
        // The configuration must arrive (App.HTTP_OTA filled) before the main screen opens, so the
        // screen starts with it loaded.
        ConfigApiModel().getFromKey()
        waitFor { App.HTTP_OTA.isNotEmpty() }
        val main = openMain()
        // A non-empty current vehicle means the main screen has chosen one; the report is compared
        // with the rider's first vehicle.
        waitFor { getGlobal("current_vehicle", "") != "" }
        val vehicle = synchronized(s) { s.vehiclesOf(phone)[0] }
        // Reports from earlier tests stay in the shared backend, so the check counts from here:
        // opening the tab must add exactly one.
        val before = AccountMoreCalls.phoneReports(s).size
        tab<MineFragment>(main, R.id.rbMine, "mine")
        waitFor { AccountMoreCalls.phoneReports(s).size == before + 1 }
        val report = AccountMoreCalls.phoneReports(s).last()
        assertEquals(vehicle.vin, report["vin"])
        assertEquals(vehicle.tbox.imei, report["imei"])
        assertEquals("v${App.APP_VERSION}", report["softwareVersion"])
        // A second main screen with the same vehicle and app version must not add another report;
        // the count has to stay at before + 1.
        tab<MineFragment>(openMain(), R.id.rbMine, "mine")
        waitFor { true }
        assertEquals(before + 1, AccountMoreCalls.phoneReports(s).size)
    }

    /** J15: Find logs into the shop, then loads the forum with the shop session; the page's bridge works. */
    @Test
    fun findTabLoadsTheForumWithTheShopSession() {
        signInAs("13600000083")
        val main = openMain()
        val find = tab<FindFragment>(main, R.id.rbFind, "find")
        val web = find.requireView().findViewById<WebView>(R.id.webview)
        // The string "null" is rejected as well as null, so a session written from a null value as
        // text does not pass.
        waitFor { App.SESSIONID != null && App.SESSIONID != "null" }
        // The forum page must load with the shop session in its session_id parameter, and its URL
        // must start with the fragment's findUrl.
        waitFor { shadowOf(web).lastLoadedUrl.contains("session_id=${App.SESSIONID}") }
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith(find.findUrl))
        // Takes the object the page reaches as "Lvju" and calls it directly, the way the page's
        // script would.
        val bridge = shadowOf(web).getJavascriptInterface("Lvju") as FindFragment.WebAppInterface
        bridge.showToast("来自论坛")
        assertEquals("来自论坛", ShadowToast.getTextOfLatestToast())
        // Hiding the menu from the page must hide the main screen's bottom navigation.
        bridge.showMenu(false)
        assertEquals(View.GONE, main.findViewById<View>(R.id.layoutNavigation).visibility)
        // Drains earlier launches so that single() below sees only the preview that playVideo
        // starts.
        started()
        bridge.playVideo(App.APP_REQUEST_PREFIX + "file/video/1.mp4")
        assertEquals(PreviewActivity::class.java.name, started().single().component?.className)
    }

    /** Back on the forum list leaves (after the second press), even with a detail page behind it. */
    @Test
    fun backOnTheForumListLeaves() {
        signInAs("13600000085")
        val main = openMain()
        val find = tab<FindFragment>(main, R.id.rbFind, "find")
        // The web view reports that it can go back, yet back on the forum list must still lead to
        // the exit prompt, and then finish on the second press.
        shadowOf(find.requireView().findViewById<WebView>(R.id.webview)).setCanGoBack(true)
        main.onBackPressedDispatcher.onBackPressed()
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast())
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(main.isFinishing)
    }

    /** J14: tab 1 opens the AI customer page for the rider's token and city; coming back re-selects the tab before. */
    @Test
    fun aiTabOpensTheCustomerPageAndComesBack() {
        signInAs("13600000084")
        val main = openMain()
        // Selects Mine first, so it is the tab the main screen must return to when the AI page
        // comes back.
        tab<MineFragment>(main, R.id.rbMine, "mine")
        started()
        // This button does not swap a fragment; it starts the AI customer page as a separate
        // activity.
        main.findViewById<View>(R.id.rbLocation).performClick()
        val ai = started().single()
        assertEquals(AICustomerWebActivity::class.java.name, ai.component?.className)
        val url = ai.getStringExtra("url")!!
        // "token=…&" requires the token to be followed by another parameter, so a value cut short
        // at the end of the URL fails.
        assertTrue(url.contains("token=${App.TOKEN}&") && url.contains("city=台州市"))
        // Built from the same intent, the page must load exactly the URL that the main screen
        // passed to it.
        val page = Robolectric.buildActivity(AICustomerWebActivity::class.java, ai).also { controllers += it }.setup().get()
        assertEquals(url, shadowOf(page.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        // A cancelled result must leave Mine checked again, the tab that was selected before the
        // AI page opened.
        shadowOf(main).receiveResult(ai, Activity.RESULT_CANCELED, null)
        assertTrue(main.findViewById<android.widget.RadioButton>(R.id.rbMine).isChecked)
    }
}
