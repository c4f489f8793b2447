package com.cmcc.iot.lvju.ui.login

import android.app.Activity
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.waitFor
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.AccountMoreCalls
import java.net.URL

/** J5: forgot password on its screen: image code, SMS code, the password rules and their hint, back to login pre-filled. */
@RunWith(RobolectricTestRunner::class)
class ForgetPwdTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = TestBackend.use()
    }

    @Test
    fun resetReturnsPhoneAndPasswordToLogin() {
        // Signed out, as on a screen reached before login.
        App.TOKEN = ""
        val state = TestBackend.standIn.state()
        synchronized(state) { state.addUser("13600000066", "忘记密码骑手", System.currentTimeMillis()) }
        val activity = Robolectric.buildActivity(ForgetPwdActivity::class.java).setup().get()
        // ViewModelProvider on the activity returns the screen's own LoginModel, so this
        // imageToken is the one the screen requested.
        val model = ViewModelProvider(activity)[LoginModel::class.java]
        // The screen requests the token when it opens; the wait avoids reading a null or empty
        // value.
        waitFor { !model.imageToken.value.isNullOrEmpty() }
        val token = model.imageToken.value!!
        // The picture shows the code; fetch it when the screen's image loader has not.
        if (AccountMoreCalls.imageCode(state, token) == null) {
            URL(App.APP_REQUEST_PREFIX + "xcws-pre-install/app/queryVerificationImage?temporaryToken=$token").readBytes()
        }
        fun field(id: Int) = activity.findViewById<EditText>(id)!!
        field(R.id.et_input_phone).setText("13600000066")
        field(R.id.etImageCode).setText(AccountMoreCalls.imageCode(state, token))
        activity.findViewById<android.view.View>(R.id.mBtnGetCode)!!.performClick()
        // The SMS code exists only once the get-code request reached the backend; it is looked up
        // with type 1.
        waitFor { AccountMoreCalls.smsCode(state, "13600000066", 1) != null }
        field(R.id.et_input_code).setText(AccountMoreCalls.smsCode(state, "13600000066", 1))
        field(R.id.et_input_new_pwd).setText("NewSecret#456")
        // The confirmation differs from the new password by one character, so the mismatch toast
        // is expected.
        field(R.id.et_input_pwd_again).setText("NewSecret#457")
        activity.findViewById<android.view.View>(R.id.btn_modify_phone)!!.performClick()
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast())
        // The hint says the rule verifyPassword checks: letters and digits alone are refused.
        field(R.id.et_input_new_pwd).setText("abcd1234")
        field(R.id.et_input_pwd_again).setText("abcd1234")
        activity.findViewById<android.view.View>(R.id.btn_modify_phone)!!.performClick()
        assertEquals("请输入8-20位含大小写字母、数字和符号的密码", ShadowToast.getTextOfLatestToast())
        field(R.id.et_input_new_pwd).setText("NewSecret#456")
        field(R.id.et_input_pwd_again).setText("NewSecret#456")
        activity.findViewById<android.view.View>(R.id.btn_modify_phone)!!.performClick()
        // Finishing with RESULT_OK hands phone and pwd back so the login screen can fill them in.
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("13600000066", shadowOf(activity).resultIntent.getStringExtra("phone"))
        assertEquals("NewSecret#456", shadowOf(activity).resultIntent.getStringExtra("pwd"))
    }
}
