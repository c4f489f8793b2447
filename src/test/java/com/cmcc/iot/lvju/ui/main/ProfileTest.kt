/*
 * Checks UserModel's profile edits and the head-image upload against the test backend, then the
 * default-avatar path through the screens. signIn adds the user only if absent and stores a new
 * token in App.TOKEN, doing both under the lock on the backend state, then returns a fresh
 * UserModel. The model's calls finish asynchronously, so results are polled with waitFor, either
 * on the backend's user record or on the model's LiveData. The last test goes through
 * PersonalActivity, its picker dialog and DefaultAvatarActivity, and hands the chooser's result
 * back to PersonalActivity itself.
 */
package com.cmcc.iot.lvju.ui.main

import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.Manifest
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.ui.clickInDialog
import com.cmcc.iot.lvju.ui.clickText
import com.cmcc.iot.lvju.ui.signInAs
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

/** J19: profile edits and the head image upload (getMossUrl, the upload address, updateHeadImageLj) through UserModel. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = TestBackend.use()
    }

    /**
     * Signs in without any screen: only a token is needed for UserModel's requests.
     */
    private fun signIn(phone: String): UserModel {
        val s = TestBackend.standIn.state()
        App.TOKEN = synchronized(s) {
            // The backend persists across this class's tests, so an existing user is kept rather
            // than added again.
            if (s.users[phone] == null) s.addUser(phone, "资料骑手", System.currentTimeMillis())
            s.newToken(phone)
        }
        return UserModel()
    }

    @Test
    fun nicknameGenderAndBirthdayAreSaved() {
        val model = signIn("13600000055")
        model.updateNickname("小绿骑手")
        model.updateGender(1)
        model.updateBirthday("1999-09-09")
        val u = TestBackend.standIn.state().users["13600000055"]!!
        // The record u was fetched once before the wait, so the wait only passes if saving updates
        // that same object in place.
        waitFor { u.nickName == "小绿骑手" && u.gender == 1 && u.birthday == "1999-09-09" }
        // Reads the profile back, so the saved nickname must also reach the model's userDetail.
        model.getUserDetail_2()
        waitFor { model.userDetail.value?.nickName == "小绿骑手" }
        // A birthday after today must be refused with the toast.
        model.updateBirthday("2999-01-01")
        waitFor { ShadowToast.getTextOfLatestToast() == "生日不能晚于今天" }
    }

    @Test
    fun headImageIsUploadedAndServed() {
        val model = signIn("13600000056")
        // Each byte is it * 7, wrapping past 127 through toByte, so a truncated, padded or
        // reordered upload fails the byte comparison.
        val bytes = ByteArray(300) { (it * 7).toByte() }
        val file = File.createTempFile("head", ".jpg").apply { writeBytes(bytes) }
        model.updateAvatar(file)
        // isRes turning true marks the upload as finished, after which the stored URL can be read.
        waitFor { model.isRes.value == true }
        val url = TestBackend.standIn.state().users["13600000056"]!!.headImageUrl
        assertTrue(url.contains("/moss/file/"))
        // Compared as lists because arrays compare by identity.
        assertEquals(bytes.toList(), URL(url).readBytes().toList())
    }

    /** The default set (assets img/N.jpg): the picker's 默认头像, one picture chosen and saved, uploaded as the head image. */
    @Test
    fun defaultAvatarIsChosenAndUploaded() {
        val phone = "13600000057"
        signInAs(phone)
        val app = RuntimeEnvironment.getApplication()
        // The camera permission is granted up front, so no permission request stands between the
        // tap and the picker dialog.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val personal = Robolectric.buildActivity(PersonalActivity::class.java).setup().get()
        personal.findViewById<View>(R.id.viewHeadImage).performClick()
        // Runs the main looper so the picker dialog is showing before its entry is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        clickInDialog("默认头像")
        // The intent started for a result is kept: it builds the chooser, and it addresses the
        // result handed back later.
        val pick = shadowOf(personal).nextStartedActivityForResult
        val chooser = Robolectric.buildActivity(DefaultAvatarActivity::class.java, pick.intent).setup().get()
        val list = chooser.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(20, list.adapter!!.itemCount)
        // Adapter positions start at 0 and the picture files at 1, so position 4 is img/5.jpg, the
        // file the upload is checked against.
        list.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        clickText(chooser.window.decorView, "保存")
        assertTrue(chooser.isFinishing)
        // The chooser was built separately, so its result code and intent are handed back to
        // PersonalActivity by hand.
        shadowOf(personal).receiveResult(pick.intent, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
        waitFor { TestBackend.standIn.state().users[phone]!!.headImageUrl?.contains("/moss/file/") == true }
        val uploaded = URL(TestBackend.standIn.state().users[phone]!!.headImageUrl).readBytes()
        assertEquals(app.assets.open("img/5.jpg").readBytes().toList(), uploaded.toList())
    }
}
