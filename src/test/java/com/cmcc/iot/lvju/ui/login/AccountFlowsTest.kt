package com.cmcc.iot.lvju.ui.login

import android.view.View
import androidx.lifecycle.LiveData
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.freshBluetoothManager
import com.cmcc.iot.lvju.ui.dialogShows
import com.cmcc.iot.lvju.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.AccountMoreCalls
import java.net.URL

/** One-tap login on the login screen; register, change phone and delete account through LoginModel, the model their screens use. */
@RunWith(RobolectricTestRunner::class)
class AccountFlowsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = TestBackend.use()
    }

    private val state get() = TestBackend.standIn.state()

    @Before
    fun signedOut() {
        App.TOKEN = ""
    }

    private fun <T> LiveData<T>.next(before: T? = value): T {
        waitFor { value != null && value !== before }
        return value!!
    }

    /** Fetches a temporary token and reads its picture's code, as the user does on the form. */
    private fun imageCode(model: LoginModel): String {
        model.requestImageToken()
        val token = model.imageToken.next()
        URL(App.APP_REQUEST_PREFIX + "xcws-pre-install/app/queryVerificationImage?temporaryToken=" + token).readBytes()
        return AccountMoreCalls.imageCode(state, token)!!
    }

    private fun smsCode(model: LoginModel, phone: String, type: Int): String {
        model.getSmsCode(phone, imageCode(model), type)
        assertTrue(model.smsCode.next())
        return AccountMoreCalls.smsCode(state, phone, type)!!
    }

    private fun signIn(phone: String): Boolean {
        val model = LoginModel()
        model.login(phone, "Secret#123", "")
        return model.loginResp.next().access_token != null
    }

    /** J3: where the SIM sign-in is unavailable, one-tap login says so and its spinner closes. */
    @Test
    fun oneTapLoginUnavailableClosesItsSpinner() {
        freshBluetoothManager() // the login screen cleans the BLE manager up: start from none, not an earlier test's
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.user_quick_login).performClick()
        assertTrue(dialogShows("当前网络环境不支持，请使用流量尝试。"))
        assertFalse(dialogShows("加载中"))
    }

    /** J4: image code, SMS code, then the new phone can sign in; a wrong SMS code is refused. */
    @Test
    fun registerThenSignIn() {
        val model = LoginModel()
        val phone = "13600000011"
        assertFalse(signIn(phone))
        val code = smsCode(model, phone, 3)
        model.register(phone, "Secret#123", "000000".takeIf { it != code } ?: "111111")
        assertFalse(model.register.next())
        waitFor { ShadowToast.getTextOfLatestToast() == "短信验证码错误" }
        model.register(phone, "Secret#123", code)
        assertTrue(model.register.next(false))
        assertTrue(signIn(phone))
    }

    /** J7: the signed-in user moves to a new phone; the old one is no longer known. */
    @Test
    fun changePhoneMovesTheAccount() {
        val old = "13600000022"
        synchronized(state) { state.addUser(old, "换号骑手", System.currentTimeMillis()) }
        App.TOKEN = synchronized(state) { state.newToken(old) }
        val model = LoginModel()
        val to = "13600000023"
        val code = smsCode(model, to, 2)
        model.updateMobile(to, code)
        assertTrue(model.updateMobile.next())
        assertFalse(signIn(old))
        assertTrue(signIn(to))
    }

    /** J8: deleting needs the signed-in phone's SMS code; afterwards the phone is unknown. */
    @Test
    fun deleteAccountRemovesTheUser() {
        val phone = "13600000033"
        synchronized(state) { state.addUser(phone, "注销骑手", System.currentTimeMillis()) }
        App.TOKEN = synchronized(state) { state.newToken(phone) }
        val model = LoginModel()
        model.getSmsCode("13800000000", imageCode(model), 4)
        assertFalse(model.smsCode.next())
        val code = smsCode(model, phone, 4)
        model.logOff(phone, code)
        assertTrue(model.logOff.next())
        assertNotNull(state)
        assertEquals(null, synchronized(state) { state.users[phone] })
        assertFalse(signIn(phone))
    }
}
