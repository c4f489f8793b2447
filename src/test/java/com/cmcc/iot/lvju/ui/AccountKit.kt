package com.cmcc.iot.lvju.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.TestBackend
import com.cmcc.iot.lvju.databinding.ActivityLoginBinding
import com.cmcc.iot.lvju.entity.User
import com.cmcc.iot.lvju.ui.login.LoginActivity
import com.cmcc.iot.lvju.util.storeGlobal
import com.cmcc.iot.lvju.util.toJson
import org.robolectric.shadows.ShadowDialog

/** Logs [phone] in on the login screen as the rider does: the terms agreed, phone and password typed, the button tapped. */
fun logIn(screen: LoginActivity, phone: String, password: String = "Secret#123") {
    val binding = ActivityLoginBinding.bind(screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
    binding.ckbLoginAgree.isChecked = true
    binding.userLoginAccount.setText(phone)
    binding.etPassword.setText(password)
    binding.userButtonLogin.performClick()
}

/** Leaves [phone] signed in as the login screen does: the token and the user stored. Returns the token. */
fun signInAs(phone: String, nickName: String = "骑手"): String {
    val s = TestBackend.standIn.state()
    val token = synchronized(s) {
        if (s.users[phone] == null) s.addUser(phone, nickName, System.currentTimeMillis())
        s.newToken(phone)
    }
    App.TOKEN = token
    storeGlobal("token", token)
    storeGlobal("user", toJson(User(mobile = phone)), "user")
    return token
}

private fun textView(v: View?, text: String): View? = when {
    v is TextView && v.text.toString() == text -> v
    v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { textView(v.getChildAt(it), text) }
    else -> null
}

/** Whether a dialog on screen shows [text] (the app's tips and dialogs). */
fun dialogShows(text: String) = ShadowDialog.getShownDialogs().any { it.isShowing && textView(it.window?.decorView, text) != null }

/** Clicks what shows [text] in the dialogs on screen (a QMUI dialog's action, a sheet's item). */
fun clickInDialog(text: String) = click(
    ShadowDialog.getShownDialogs().asReversed().filter { it.isShowing }
        .firstNotNullOfOrNull { textView(it.window?.decorView, text) } ?: throw AssertionError("no \"$text\" on screen"))

/** Clicks what shows [text] under [root]. */
fun clickText(root: View, text: String) = click(textView(root, text) ?: throw AssertionError("no \"$text\" on screen"))

/** The click goes to the view itself or, for a label, the row that holds it. */
private fun click(view: View) {
    var v = view
    while (!v.isClickable && v.parent is View) v = v.parent as View
    v.performClick()
}
