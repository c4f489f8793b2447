package com.cmcc.iot.lvju.util

import android.webkit.CookieManager
import com.cmcc.iot.lvju.App

/**
 * The web pages' session cookies: the app's token and the shop session, set for the page's address
 * before it loads, and cleared with the rest of the session.
 */
object CookiesManager {
    fun setCookies(url: String?) {
        if (url.isNullOrEmpty()) return
        val cookies = CookieManager.getInstance()
        App.TOKEN?.takeIf { it.isNotEmpty() }?.let { cookies.setCookie(url, "token=$it") }
        App.SESSIONID?.takeIf { it.isNotEmpty() }?.let { cookies.setCookie(url, "session_id=$it") }
        cookies.flush()
    }

    fun clear() {
        CookieManager.getInstance().removeAllCookies(null)
    }
}
