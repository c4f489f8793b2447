/*
 * Hosts a WebView that loads the URL from the intent, with a top bar whose title follows the page
 * title. The top bar's back button, the system back dispatcher and the page's JavaScript bridge
 * all apply the same back rule. If the page has web history, the WebView goes back and the close
 * button appears; otherwise the activity finishes. Page scripts reach native code through the
 * "Lvju" bridge and through "toast" host URLs caught in the WebView client. A file chooser request
 * stores the page's callback in mUploadMessagesAboveL until handleImage returns the chosen file.
 */
package com.cmcc.iot.lvju.ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.bean.MomentMedia
import com.cmcc.iot.lvju.databinding.ActivityWebviewBinding
import com.cmcc.iot.lvju.ui.aftersale.PreviewActivity
import com.cmcc.iot.lvju.util.CookiesManager
import com.cmcc.iot.lvju.util.showTips
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import java.io.File

class WebViewActivity : AppBaseActivity() {
    private lateinit var binding: ActivityWebviewBinding
    private lateinit var leftCloseBtn: QMUIAlphaImageButton

    /**
     * Called with the chosen image file. The pending chooser callback gets one file URI and is
     * then cleared, so each chooser request is answered at most once.
     */
    override fun handleImage(imgFile: File) {
        super.handleImage(imgFile)

        mUploadMessagesAboveL?.onReceiveValue(arrayOf(Uri.fromFile(imgFile)))
        mUploadMessagesAboveL = null
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()

        // The root takes the side and bottom insets, while the top inset becomes padding on the
        // top-bar container, so that container absorbs the status bar height.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemIns = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemIns.left, 0, systemIns.right, systemIns.bottom)
            binding.llTopbar.setPadding(0, systemIns.top, 0, 0)
            insets
        }

        // Going back in web history shows the close button, so the user can then leave the whole
        // page in one tap. Without web history the button finishes the activity.
        binding.topbar.addLeftBackImageButton().setOnClickListener {
            if (binding.webview.canGoBack()) {
                binding.webview.goBack()
                leftCloseBtn.visibility = View.VISIBLE
            } else {
                finish()
            }
        }

        // leftCloseBtn is created here, after the back listener above. It is used only when a
        // click happens, so it is always assigned by then.
        leftCloseBtn = binding.topbar.addLeftImageButton(R.mipmap.icon_16_close, View.generateViewId())

        leftCloseBtn.setOnClickListener {
            finish()
        }
        leftCloseBtn.visibility = View.GONE

        // JavaScript must be on for the "Lvju" bridge and for page scripts. Compatibility mode
        // lets a secure page load some insecure subresources.
        binding.webview.settings.also {
            it.javaScriptEnabled = true
            it.javaScriptCanOpenWindowsAutomatically = true
            it.cacheMode = WebSettings.LOAD_DEFAULT
            it.domStorageEnabled = true
            it.allowFileAccess = true
            it.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        // The activity is passed both as the Context and as the activity, so the bridge can start
        // activities and call performBack. The object is visible to scripts as window.Lvju.
        binding.webview.addJavascriptInterface(
            WebAppInterface(this, this, binding.webview),
            "Lvju"
        )

        binding.webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {

                // 监听 toast 协议
                request?.url?.let { uri ->
                    if (uri.host == "toast") {
                        val message = uri.getQueryParameter("message") ?: "未知错误"
                        showTips(this@WebViewActivity, message)
                        return true // 不让WebView加载该URL
                    }
                }

                // Any other URL goes to the default handling, which lets the WebView load it.
                return super.shouldOverrideUrlLoading(view, request)
            }
        }

        binding.webview.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // A null title is passed as is.
                binding.topbar.setTitle(title)
            }

            // Every answer, including cancelling the dialog, passes retain = false, so the choice
            // is not remembered and the page is asked again next time.
            override fun onGeolocationPermissionsShowPrompt(
                origin: String?,
                callback: GeolocationPermissions.Callback?
            ) {
                // 询问用户是否授予定位权限
                AlertDialog.Builder(this@WebViewActivity)
                    .setMessage("$origin 请求获取您的位置信息")
                    .setPositiveButton("允许") { _, _ -> callback?.invoke(origin, true, false) }
                    .setNegativeButton("拒绝") { _, _ -> callback?.invoke(origin, false, false) }
                    .setOnCancelListener { callback?.invoke(origin, false, false) }
                    .show()
                super.onGeolocationPermissionsShowPrompt(origin, callback)
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // Stores the page's callback so handleImage can answer it once a file is chosen.
                mUploadMessagesAboveL = filePathCallback

                checkCameraPermissionAndRun()

                // Returning true tells the WebView that the app owns this request, so the stored
                // callback must be answered later.
                return true
            }
        }

        // Both extras are optional: by default video choosing is off and the top bar is shown.
        needVideo = intent.getBooleanExtra("chooseVideo", false)
        binding.topbar.isVisible = intent.getBooleanExtra("topbar", true)

        WebView.setWebContentsDebuggingEnabled(false)

        val url = intent.getStringExtra("url") ?: ""

        // Cookies are set for the URL before loadUrl, so the first request already carries them.
        CookieManager.getInstance().setAcceptCookie(true)
        CookiesManager.setCookies(url)
        binding.webview.loadUrl(url)

        // Replaces the default back action with the same rule as the top bar's back button.
        onBackPressedDispatcher.addCallback {
            if (binding.webview.canGoBack()) {
                binding.webview.goBack()
                leftCloseBtn.visibility = View.VISIBLE
            } else {
                finish()
            }
        }
    }

    /**
     * Entry point for the bridge's nativeBack; it must run on the main thread because it touches
     * the WebView and views.
     */
    fun performBack() {
        if (binding.webview.canGoBack()) {
            binding.webview.goBack()
            leftCloseBtn.visibility = View.VISIBLE
        } else {
            finish()
        }
    }


    class WebAppInterface internal constructor(
        var mContext: Context,
        val activity: WebViewActivity,
        val webView: WebView
    ) {
        /** Show a toast from the web page  */
        @JavascriptInterface
        fun showToast(toast: String?) {
            Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show()
        }

        @JavascriptInterface
        fun nativeBack() {
            // post moves the back step onto the WebView's UI thread.
            webView.post {
                activity.performBack()
            }
        }

        @JavascriptInterface
        fun playVideo(url: String) {
            // Wraps the one URL in a single-item list with the fixed constructor values shown.
            val mediaList = arrayListOf(
                MomentMedia(url, 2, "", 0)
            )

            // The preview opens at position 0, the only entry. mContext is the activity, so no
            // new-task flag is needed to start it.
            Intent(mContext, PreviewActivity::class.java).also {
                it.putExtra("MEDIA_LIST", mediaList)
                it.putExtra("POSITION", 0)
                mContext.startActivity(it)
            }
        }
    }
}
