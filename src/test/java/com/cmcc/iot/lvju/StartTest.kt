package com.cmcc.iot.lvju

import android.content.Intent
import android.view.View
import com.cmcc.iot.lvju.base.SessionEvents
import com.cmcc.iot.lvju.databinding.ActivityLoginBinding
import com.cmcc.iot.lvju.ui.login.LoginActivity
import com.cmcc.iot.lvju.ui.main.MainActivity
import com.cmcc.iot.lvju.ui.splash.SplashActivity
import com.cmcc.iot.lvju.util.storeGlobal
import com.cmcc.iot.lvju.widgets.FirstPrivacyDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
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

    private fun nextStarted(activity: android.app.Activity): String? =
        shadowOf(activity).peekNextStartedActivity()?.component?.className

    /** First run: the privacy dialog; agreeing leads on to the login screen. */
    @Test
    fun firstRunShowsPrivacyThenLogin() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor { ShadowDialog.getLatestDialog() is FirstPrivacyDialog }
        ScreenDump.show("privacy", ShadowDialog.getLatestDialog().window!!.decorView)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.agree_rule).performClick()
        waitFor { nextStarted(splash) == LoginActivity::class.java.name }
    }

    private fun login(phone: String, password: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val binding = ActivityLoginBinding.bind(activity.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) })
        binding.ckbLoginAgree.isChecked = true
        binding.userLoginAccount.setText(phone)
        binding.etPassword.setText(password)
        binding.userButtonLogin.performClick()
        return activity
    }

    /** A phone the backend knows, with a password, logs in and opens the main screen. */
    @Test
    fun knownPhoneLogsIn() {
        val activity = login("13800000000", "Secret#123")
        waitFor { nextStarted(activity) == MainActivity::class.java.name }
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
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup().get()
        SessionEvents.notifyExpired()
        waitFor { nextStarted(main) == LoginActivity::class.java.name }
    }
}
