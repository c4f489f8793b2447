/*
 * Hosts a full-screen WebView that loads the URL passed in the "url" extra, bridges its links,
 * permissions and file picking to Android, and logs page and script diagnostics. onCreate wires
 * the insets handling, the WebViewClient and WebChromeClient, and the "Lvju" JavaScript bridge,
 * then loads the page. The lifecycle callbacks share a few flags: onStop marks the page for a
 * reload, and onResume either reloads it, skips the reload after a dial or file pick, or recreates
 * the activity after the renderer died. Microphone requests from the page pass through a
 * runtime-permission launcher, and pendingWebPermissionRequest holds the waiting request.
 */
package com.cmcc.iot.lvju.ui.main

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityWebviewBinding
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.util.CookiesManager
import com.cmcc.iot.lvju.util.showTips
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import java.io.File

class AICustomerWebActivity : AppBaseActivity() {
    /**
     * Set in onStop and consumed in onResume. A true value causes reloadAiPage to run unless the
     * stop came from a dial intent or an open file chooser.
     */
    private var needReload = false
    /**
     * Set just before the dialer is launched, so that onStop does not mark a reload and onResume
     * skips one. onResume always clears it.
     */
    private var pausedForInternalNavigation = false
    /**
     * Set when the renderer dies while the activity is not resumed. onResume then clears it and
     * recreates the activity.
     */
    private var rendererGone = false
    /**
     * Latest bottom system-bar inset from the insets listener. The pre-R keyboard fallback uses it
     * as its minimum bottom padding.
     */
    private var systemBarBottom = 0
    /**
     * Kept so onDestroy can detach the listener. It stays null on API R and above, where no
     * fallback listener is added.
     */
    private var keyboardLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private lateinit var binding: ActivityWebviewBinding
    /**
     * The page's microphone request, held while the runtime permission dialog is open. It is
     * cleared by the launcher result or by onPermissionRequestCanceled.
     */
    private var pendingWebPermissionRequest: PermissionRequest? = null

    /**
     * Registered as a property initializer, so registration happens during construction, before
     * the activity is started, as AndroidX requires.
     */
    private val recordAudioPermission: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        val request = pendingWebPermissionRequest
        // Cleared before the request is answered so that a later result cannot act on a stale
        // request. It is null if the page cancelled while the dialog was up, and the result is
        // then ignored.
        pendingWebPermissionRequest = null
        if (request == null) return@registerForActivityResult

        if (granted) {
            grantAudioCapture(request)
        } else {
            request.deny()
        }
    }

    /**
     * Returns true or false when the URL was handled here and null when it was not, so both
     * shouldOverrideUrlLoading overrides fall back to super on null.
     */
    private fun handleOverrideUrl(view: WebView?, url: String?): Boolean? {
        if (url?.startsWith("tel:") == true) {
            return try {
                // Set before startActivity because launching the dialer stops this activity, and
                // onStop reads this flag. The catch resets it so a failed launch does not suppress
                // the next reload.
                pausedForInternalNavigation = true
                val intent = Intent(Intent.ACTION_DIAL, url.toUri())
                view?.context?.startActivity(intent)
                true
            } catch (e: Exception) {
                pausedForInternalNavigation = false
                e.printStackTrace()
                false
            }
        }

        val uri = url?.toUri()
        if (uri?.host == "toast") {
            val message = uri.getQueryParameter("message") ?: "未知错误"
            showTips(message, QMUITipDialog.Builder.ICON_TYPE_INFO)
            return true
        }
        return null
    }

    /**
     * Completes the file-chooser flow started in onShowFileChooser by sending the chosen file to
     * the page's callback. The callback is then nulled so it is answered only once and so onStop
     * and onResume stop treating a picker as open.
     */
    override fun handleImage(imgFile: File) {
        super.handleImage(imgFile)
        mUploadMessagesAboveL?.onReceiveValue(arrayOf(Uri.fromFile(imgFile)))
        mUploadMessagesAboveL = null
    }

    /**
     * Grants only the audio-capture entry of the page's requested resources. If the page asked for
     * audio and video together, only audio is granted, and a request without audio is denied.
     */
    private fun grantAudioCapture(request: PermissionRequest) {
        val resources = request.resources.filter {
            it == PermissionRequest.RESOURCE_AUDIO_CAPTURE
        }.toTypedArray()

        if (resources.isEmpty()) {
            request.deny()
        } else {
            request.grant(resources)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()

        // Side and bottom insets become root padding, and the bottom uses the larger of the nav
        // bar and the keyboard. The top inset is given to the top-bar container instead of the
        // root, so the bar background extends under the status bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
            systemBarBottom = systemBarInsets.bottom
            view.setPadding(
                systemBarInsets.left,
                0,
                systemBarInsets.right,
                maxOf(systemBarBottom, imeInsets.bottom)
            )
            binding.llTopbar.setPadding(
                0,
                systemBarInsets.top,
                0,
                0
            )
            windowInsets
        }

        binding.topbar.setTitle("小驹AI")
        observeKeyboardInsetFallback()
        // The top-bar back button and the system back callback below both walk the WebView history
        // first and finish the activity only when there is none left.
        binding.topbar.addLeftBackImageButton().setOnClickListener {
            if (binding.webview.canGoBack()) {
                binding.webview.goBack()
            } else {
                finish()
            }
        }

        binding.webview.settings.javaScriptEnabled = true
        binding.webview.settings.javaScriptCanOpenWindowsAutomatically = true
        binding.webview.settings.mediaPlaybackRequiresUserGesture = false
        binding.webview.settings.cacheMode = WebSettings.LOAD_DEFAULT
        binding.webview.settings.domStorageEnabled = true
        binding.webview.settings.allowFileAccess = true
        binding.webview.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        logWebViewEngine()
        // Exposes WebAppInterface to page scripts under the global name "Lvju", so page code can
        // call Lvju.showToast(...).
        binding.webview.addJavascriptInterface(WebAppInterface(this, this, binding.webview), "Lvju")
        binding.webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                return handleOverrideUrl(view, request?.url?.toString())
                    ?: super.shouldOverrideUrlLoading(view, request)
            }

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return handleOverrideUrl(view, url) ?: super.shouldOverrideUrlLoading(view, url)
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                // Used only for logging script loads under the ai_user assets path. Returning
                // super's result leaves every request to normal network loading.
                val url = request?.url?.toString().orEmpty()
                if (url.contains("/ai_user/assets/") && url.contains(".js")) {
                    Logs.d("AICustomer JS asset: $url")
                }
                return super.shouldInterceptRequest(view, request)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                Logs.d("AICustomer page started: $url")
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                Logs.d("AICustomer page finished: $url")
                // 延迟 2 秒再 dump 一次
                dumpH5BootErrors("pageFinished")
                view?.postDelayed({
                    // The delayed check can fire after the activity is gone, so it is skipped once
                    // the activity is destroyed.
                    if (isDestroyed) return@postDelayed
                    dumpH5BootErrors("pageFinished+2s")
                }, 2000)
            }

            @SuppressLint("WebViewClientOnReceivedSslError")
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                Logs.e("AICustomer WebView SSL error: $error")
                // Cancelling makes the load fail on any certificate error instead of proceeding.
                handler?.cancel()
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                Logs.e(
                    "AICustomer WebView error: url=${request?.url} " +
                        "code=${error?.errorCode} desc=${error?.description}"
                )
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                Logs.e(
                    "AICustomer WebView HTTP error: url=${request?.url} " +
                        "status=${errorResponse?.statusCode} mime=${errorResponse?.mimeType}"
                )
            }

            @RequiresApi(Build.VERSION_CODES.O)
            override fun onRenderProcessGone(
                view: WebView?,
                detail: RenderProcessGoneDetail?
            ): Boolean {
                // Returning true tells WebView the app has handled the loss, so the app process is
                // not killed. The dead WebView must not be reused, which is why the whole activity
                // is recreated.
                Logs.e("AICustomer WebView renderer gone: didCrash=${detail?.didCrash()}")
                rendererGone = true
                // Recreating is deferred to onResume when the activity is in the background, by
                // leaving rendererGone set.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    rendererGone = false
                    recreate()
                }
                return true
            }
        }

        binding.webview.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                // Messages are routed to Logs at error or debug level, and returning true keeps
                // WebView from also printing them itself.
                if (consoleMessage == null) return super.onConsoleMessage(consoleMessage)
                val text = "AICustomer JS ${consoleMessage.messageLevel()} " +
                    "${consoleMessage.sourceId()}:${consoleMessage.lineNumber()} " +
                    consoleMessage.message()
                if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    Logs.e(text)
                } else {
                    Logs.d(text)
                }
                return true
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
            }

            override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
                val startHost = intent.getStringExtra("url")?.toUri()?.host
                // Location is allowed only for an origin whose host matches the host of the start
                // URL, and retain=false means the answer is not remembered. If the start URL has
                // no host, everything is refused.
                val allowed = startHost != null && origin?.toUri()?.host == startHost
                callback?.invoke(origin, allowed, false)
                super.onGeolocationPermissionsShowPrompt(origin, callback)
            }

            override fun onPermissionRequest(request: PermissionRequest?) {
                // Only microphone requests are handled. Any request without
                // RESOURCE_AUDIO_CAPTURE, such as camera-only, is denied at once.
                request ?: return
                val resources = request.resources
                val isAudioCapture = resources.contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE)
                if (!isAudioCapture) {
                    request.deny()
                    return
                }

                if (hasRecordAudioPermission()) {
                    grantAudioCapture(request)
                } else {
                    // Stored before launching so the launcher callback can answer this request
                    // once the user decides.
                    pendingWebPermissionRequest = request
                    recordAudioPermission.launch(Manifest.permission.RECORD_AUDIO)
                }
            }

            override fun onPermissionRequestCanceled(request: PermissionRequest?) {
                pendingWebPermissionRequest = null
            }

            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
                // Keeps the page's callback for handleImage to complete later. A non-null value
                // also tells onStop and onResume that a picker is open, so no reload happens when
                // returning from it.
                mUploadMessagesAboveL = filePathCallback
                checkCameraPermissionAndRun()
                return true
            }
        }

        setNeedVideo(intent.getBooleanExtra("chooseVideo", false))
        binding.topbar.visibility = if (intent.getBooleanExtra("topbar", true)) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Remote debugging of WebView contents is switched off process-wide, not just for this
        // WebView.
        WebView.setWebContentsDebuggingEnabled(false)
        val url = intent.getStringExtra("url").orEmpty()
        Logs.d(url)
        CookieManager.getInstance().setAcceptCookie(true)
        // Called before loadUrl so whatever CookiesManager sets for this URL is in place for the
        // first request.
        CookiesManager.setCookies(url)
        binding.webview.loadUrl(url)

        onBackPressedDispatcher.addCallback {
            if (binding.webview.canGoBack()) {
                binding.webview.goBack()
            } else {
                finish()
            }
        }
    }

    private fun hasRecordAudioPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun logWebViewEngine() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val pkg = WebView.getCurrentWebViewPackage()
            Logs.d("AICustomer WebView pkg=${pkg?.packageName} version=${pkg?.versionName}")
        } else {
            Logs.d("AICustomer WebView ua=${binding.webview.settings.userAgentString}")
        }
    }

    private fun dumpH5BootErrors(reason: String) {
        // Can be reached from the delayed post after teardown, hence the binding and destroyed
        // checks. The script returns a JSON string, or "[]" when the global is missing or
        // stringify throws, and WebView passes it back JSON-encoded a second time.
        if (!::binding.isInitialized || isDestroyed) return
        binding.webview.evaluateJavascript(
            "(function(){try{return JSON.stringify(window.__lvjuBootErrors||[])}catch(e){return '[]'}})()"
        ) { result ->
            Logs.d("AICustomer boot errors ($reason): $result")
        }
    }

    private fun observeKeyboardInsetFallback() {
        // Below API R, IME insets may not reach the insets listener, so keyboard height is
        // estimated from the visible frame instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) return

        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            if (!::binding.isInitialized) return@OnGlobalLayoutListener
            val visibleFrame = Rect()
            binding.root.getWindowVisibleDisplayFrame(visibleFrame)
            val rootHeight = binding.root.rootView.height
            // Example: with a root height of 2000 and a visible bottom of 1200, imeBottom is 800.
            // That is more than 500, a quarter of the height, so it counts as a keyboard. A gap of
            // 48 counts as no keyboard, and the bottom padding then falls back to systemBarBottom.
            val imeBottom = (rootHeight - visibleFrame.bottom).coerceAtLeast(0)
            val keyboardBottom = if (imeBottom > rootHeight / 4) imeBottom else 0
            val bottom = maxOf(systemBarBottom, keyboardBottom)
            // Padding is set only when it changes, because setPadding triggers another layout pass
            // and this listener runs on every global layout.
            if (binding.root.paddingBottom != bottom) {
                binding.root.setPadding(
                    binding.root.paddingLeft,
                    binding.root.paddingTop,
                    binding.root.paddingRight,
                    bottom
                )
            }
        }
        keyboardLayoutListener = listener
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    override fun onStop() {
        super.onStop()
        // A configuration change, an open file chooser, or a dial launch does not mark the page
        // for a reload.
        if (!isChangingConfigurations &&
            mUploadMessagesAboveL == null &&
            !pausedForInternalNavigation
        ) {
            needReload = true
        }
    }

    override fun onDestroy() {
        // The fallback listener is removed before super.onDestroy, while binding is still usable.
        keyboardLayoutListener?.let { listener ->
            if (::binding.isInitialized) {
                binding.root.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            }
        }
        keyboardLayoutListener = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Handles a renderer loss that happened while the activity was in the background, and
        // returns early so the reload logic does not touch the dead WebView.
        if (rendererGone) {
            rendererGone = false
            Logs.e("AICustomer WebView 渲染进程已回收，重建页面")
            recreate()
            return
        }

        // Both flags are consumed here on every resume, so a skipped reload is not carried over to
        // a later resume.
        val needResumeWebView = pausedForInternalNavigation || mUploadMessagesAboveL != null
        pausedForInternalNavigation = false
        if (needReload && !needResumeWebView) {
            needReload = false
            reloadAiPage()
        } else {
            needReload = false
        }
    }

    private fun reloadAiPage() {
        // Reloads the page the WebView is currently on. It falls back to the start URL when the
        // WebView has no URL or shows about:blank, and does nothing if both are blank.
        val url = binding.webview.url?.takeIf {
            it.isNotBlank() && it != "about:blank"
        } ?: intent.getStringExtra("url").orEmpty()
        if (url.isBlank()) return
        CookiesManager.setCookies(url)
        binding.webview.loadUrl(url)
    }

    class WebAppInterface(
        var mContext: Context, val activity: AICustomerWebActivity, val webView: WebView
    ) {
        @JavascriptInterface
        fun showToast(toast: String?) {
            Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show()
        }
    }

}
