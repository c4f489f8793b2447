package com.cmcc.iot.lvju

import android.content.Intent
import android.view.View
import com.cmcc.iot.lvju.base.SessionEvents
import com.cmcc.iot.lvju.ui.logIn
import com.cmcc.iot.lvju.ui.login.LoginActivity
import com.cmcc.iot.lvju.ui.main.MainActivity
import com.cmcc.iot.lvju.ui.splash.SplashActivity
import com.cmcc.iot.lvju.util.storeGlobal
import com.cmcc.iot.lvju.widgets.FirstPrivacyDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = TestBackend.use()
    }

    private val controllers = mutableListOf<ActivityController<*>>()
    private val started = mutableListOf<String>()

    /** Whether [activity] has started [screen] (beside a permission request, say). */
    private fun started(activity: android.app.Activity, screen: Class<*>): Boolean {
        while (true) started += shadowOf(activity).nextStartedActivity?.component?.className ?: break
        return screen.name in started
    }

    private fun <T : android.app.Activity> open(type: Class<T>, intent: Intent? = null): T =
        (if (intent == null) Robolectric.buildActivity(type) else Robolectric.buildActivity(type, intent))
            .also { controllers += it }.setup().get()

    /** As in a fresh process, no BLE manager that an earlier test's main screen set up (the login screen cleans it up). */
    @Before
    fun fresh() = freshBluetoothManager()

    /** The screens of one test leave the foreground when it ends, as on a phone. */
    @After
    fun close() = controllers.forEach { it.pause().stop().destroy() }

    /** First run: the privacy dialog; agreeing leads on to the login screen. */
    @Test
    fun firstRunShowsPrivacyThenLogin() {
        val splash = open(SplashActivity::class.java)
        waitFor { ShadowDialog.getLatestDialog() is FirstPrivacyDialog }
        ScreenDump.show("privacy", ShadowDialog.getLatestDialog().window!!.decorView)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.agree_rule).performClick()
        waitFor { started(splash, LoginActivity::class.java) }
    }

    private fun login(phone: String, password: String) = open(LoginActivity::class.java).also { logIn(it, phone, password) }

    /** A phone the backend knows, with a password, logs in and opens the main screen. */
    @Test
    fun knownPhoneLogsIn() {
        val activity = login("13800000000", "Secret#123")
        waitFor { started(activity, MainActivity::class.java) }
        assertNotNull(App.TOKEN)
    }

    /** An unknown phone gets the server's refusal; an empty one the app's own check. */
    @Test
    fun unknownOrEmptyPhoneIsRefused() {
        login("13700000001", "Secret#123")
        waitFor { ShadowToast.getTextOfLatestToast() == "该手机号未注册" }
        login("", "Secret#123")
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())
    }

    /** An expired session on any screen leads back to the login screen. */
    @Test
    fun expiredSessionLeadsToLogin() {
        App.TOKEN = "stale-token"
        storeGlobal("token", "stale-token")
        val main = open(MainActivity::class.java, Intent())
        SessionEvents.notifyExpired()
        waitFor { started(main, LoginActivity::class.java) }
    }
}
