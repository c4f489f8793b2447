/*
 * Opens WebViewActivity with a url extra and, through Robolectric's WebView shadow, checks the
 * loaded url. It then calls the object registered as Lvju directly, as page script would.
 */
package com.cmcc.iot.lvju.ui

import android.content.Intent
import android.webkit.WebView
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J24: the generic web page opens the url it is given and offers the page its JS bridge `Lvju`. */
@RunWith(RobolectricTestRunner::class)
class WebPageTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = TestBackend.use()
    }

    @Test
    fun opensThePolicyPageWithItsBridge() {
        val url = App.APP_REQUEST_PREFIX + "h5/privacypolicyv2/privacy-policy.html"
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, Intent().putExtra("url", url)).setup().get()
        val web = activity.findViewById<WebView>(R.id.webview)!!
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // The cast fails unless the object registered under Lvju is the activity's
        // WebAppInterface.
        val bridge = shadowOf(web).getJavascriptInterface("Lvju") as WebViewActivity.WebAppInterface
        bridge.showToast("已复制")
        assertEquals("已复制", ShadowToast.getTextOfLatestToast())
        // The screen's finishing is checked only after the main looper idles, which covers work
        // that nativeBack posts to the main thread.
        bridge.nativeBack()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
