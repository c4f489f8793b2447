/*
 * Hosts a WebView that shows a remote forum page and links it to the native app. On view creation
 * it configures the WebView and a JavaScript bridge named "Lvju", installs back-press handling and
 * a keyboard observer, then loads the page with the current session id and token appended; a shop
 * login result from FindModel stores a new session id and reloads. Through the bridge the page can
 * ask for a log upload: after a storage permission check the log cache folder is zipped into the
 * app cache and passed to UserLJModel, whose result then triggers a client log record. Keyboard
 * height changes are pushed into the page as JavaScript calls, and a file chooser callback is held
 * until handleImage answers it.
 */
package com.cmcc.iot.lvju.ui.main.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels

import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.base.AppBaseFragment
import com.cmcc.iot.lvju.bean.MomentMedia
import com.cmcc.iot.lvju.bean.UploadLog
import com.cmcc.iot.lvju.databinding.FragmentFindBinding
import com.cmcc.iot.lvju.entity.User
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.ui.aftersale.PreviewActivity
import com.cmcc.iot.lvju.ui.main.MainActivity
import com.cmcc.iot.lvju.ui.main.UserLJModel
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.iot.lvju.util.toast
import com.cmcc.iot.lvju.widgets.PermissionDialog
import com.google.gson.Gson

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class FindFragment : AppBaseFragment() {
    lateinit var binding: FragmentFindBinding
    val findModel: FindModel by viewModels()
    val ljmodel: UserLJModel by viewModels()
    /**
     * Time of the last back press that showed the exit toast; a second press within 2000 ms of it
     * finishes the activity.
     */
    var currentTime = 0L
    /**
     * Last keyboard height sent to the page, in pixels, or 0 while the keyboard is hidden; written
     * only by the layout listener.
     */
    var currentKeyboardHeight = 0
    /**
     * Explanatory dialog shown while the system permission request runs; dismissed when the result
     * arrives.
     */
    var logPermissionDialog: PermissionDialog? = null
    /**
     * Kept so onDestroyView can remove the listener from the activity's decor view, which outlives
     * this fragment's view.
     */
    private var keyboardLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Registered as a property initializer, so registration happens when the fragment is
     * constructed, before it starts. The result is checked against the same set that was
     * requested; a grant continues the upload.
     */
    val storagePermission = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        logPermissionDialog?.dismiss()
        Logs.i("存储权限申请结果：${result.entries.joinToString()}")
        // On API 33 and later the set is empty, so all() returns true.
        val isGranted = storagePermissions().all { result[it] == true }
        if (isGranted) {
            doReportLog()
        } else {
            showTips("权限未授予", QMUITipDialog.Builder.ICON_TYPE_FAIL)
        }
    }


    /**
     * loadWebUrl appends its parameters with "&", so this URL must keep a query after the "#"
     * fragment. isFindOrigin also compares pages against its scheme, host and port.
     */
    val findUrl = "https://services.mall.example:20083/mall-shopping/h5/14.html#/activity/luntan/ltlist?cid=5"

    /**
     * Answers the pending WebView file chooser with the picked file's Uri and clears it, so the
     * callback is answered once; with nothing pending the ?. call does nothing.
     */
    override fun handleImage(imgFile: File) {
        super.handleImage(imgFile)
        mUploadMessagesAboveL?.onReceiveValue(arrayOf(Uri.fromFile(imgFile)))
        mUploadMessagesAboveL = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentFindBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * initWebView runs before the first loadWebUrl, so the bridge and clients are in place before
     * any page script runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initWebView()

        setupBackPressedHandler()

        observeKeyboardHeight()

        loadWebUrl()

        // Each login result replaces the global session id, or sets it to null if absent, and
        // reloads so the URL carries the new id.
        findModel.shopLogin.safeObserve(viewLifecycleOwner) {
            App.SESSIONID = it?.session_id?.toString()
            loadWebUrl()
        }
        // The loading tip is hidden for any result; only a non-null result counts as success, and
        // its file_url is reported with the device model.
        ljmodel.log.safeObserve(viewLifecycleOwner) {
            hideTipLoading()
            it?.let { it1 ->
                showTips("日志提交成功！", QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                val log = UploadLog(
                    getDeviceModel(), it1.file_url
                )
                ljmodel.clientlog(log)
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // A login is requested only while no session id is held; its result arrives through the
        // shopLogin observer.
        if (App.SESSIONID.isNullOrEmpty()) {
            findModel.shopLogin()
        }
    }

    fun setupBackPressedHandler() {
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Log.d("FindFragment", "WebView back pressed")
                // The WebView steps back only when it has history and the current URL is neither
                // the forum index nor the list page. Otherwise double-press-to-exit applies: a
                // press at 0 ms shows the toast, a press at 1500 ms finishes the activity, but one
                // at 2500 ms shows the toast again.
                if (binding.webview.canGoBack() && binding.webview.url?.contains("activity/luntan/index") != true && binding.webview.url?.contains("activity/luntan/ltlist") != true) {
                    if (binding.webview.url?.contains("activity/luntan/index") == true) {
                        // 论坛首页不回退
                    } else if (binding.webview.url?.contains("activity/luntan/ltlist") == true) {
                        // 论坛列表页不回退
                    } else {
                        binding.webview.goBack()
                    }
                    Log.d("FindFragment", "WebView go back")
                } else {
                    if (System.currentTimeMillis() - currentTime > 2000) {
                        toast("再按一次退出")
                        currentTime = System.currentTimeMillis()
                    } else {
                        requireActivity().finish()
                    }
                }
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun initWebView() {
        binding.webview.settings.javaScriptEnabled = true
        // Exposes the bridge to page scripts as window.Lvju; only its @JavascriptInterface methods
        // are callable.
        binding.webview.addJavascriptInterface(
            WebAppInterface(requireContext(), requireActivity()), "Lvju"
        )
        binding.webview.settings.javaScriptCanOpenWindowsAutomatically = true
        binding.webview.settings.cacheMode = WebSettings.LOAD_DEFAULT
        binding.webview.settings.domStorageEnabled = true
        binding.webview.settings.allowFileAccess = true
        binding.webview.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        binding.webview.webViewClient = object : WebViewClient() {
            // The bottom menu is shown on the forum index and list pages and hidden on every other
            // URL, using the same URL markers as the back handler.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                Log.d("FindFragment", "WebView onPageFinished")
                // 页面加载完成后，检查是否应该显示菜单
                val mainActivity = activity as? MainActivity
                if (url?.contains("activity/luntan/index") == true) {
                    // 在发现页面，显示菜单
                    mainActivity?.showMenu()
                } else if (url?.contains("activity/luntan/ltlist") == true){
                    mainActivity?.showMenu()
                }else {
                    // 在详情页面，隐藏菜单
                    mainActivity?.hideMenu()
                }
            }

            override fun onReceivedError(
                view: WebView?, request: WebResourceRequest?, error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                Log.e("FindFragment", "WebView load error: ${error?.description}")
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?, url: String?
            ): Boolean {
                // Returning false lets the WebView load every navigation itself.
                return false
            }
        }

        binding.webview.webChromeClient = object : WebChromeClient() {

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
            }

            override fun onGeolocationPermissionsShowPrompt(
                origin: String?, callback: GeolocationPermissions.Callback?
            ) {
                // Geolocation is granted only to the forum page's origin, and retain is false, so
                // the decision is not remembered for later requests.
                callback?.invoke(origin, isFindOrigin(origin), false)
                super.onGeolocationPermissionsShowPrompt(origin, callback)
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?,
            ): Boolean {
                // The callback is stored and true is returned to claim the request; handleImage
                // answers it later with the chosen file.
                mUploadMessagesAboveL = filePathCallback
                checkCameraPermissionAndRun()
                return true
            }
        }
    }

    /**
     * Permissions needed to write the log zip, chosen by API level.
     */
    fun storagePermissions(): Array<String> {
        return when {
            // Android 13 及以上：打包应用自己的日志无需权限
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                arrayOf()
            }
            // Android 11-12：申请写存储权限
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            // Android 10 及以下：申请读写存储权限
            else -> {
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }
        }
    }


    /**
     * 检查存储权限是否已授予
     */
    fun hasStoragePermission(): Boolean {
        // True when every needed permission is granted, and always true on API 33 and later, where
        // the set is empty.
        return storagePermissions().all {
            ContextCompat.checkSelfPermission(requireContext(), it) ==
                    PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Needs an existing, non-empty log cache folder. The loading tip shown here is hidden either
     * on zip failure below or by the ljmodel.log observer once the upload finishes.
     */
    fun doReportLog() {
        val logcacheDir = Logs.LOG_CACHE_PATH
        if (logcacheDir == null || !logcacheDir.exists() || !logcacheDir.isDirectory) {
            toast("暂无日志文件夹")
            return
        }
        val fileList: Array<File> = logcacheDir.listFiles() ?: emptyArray()
        if (fileList.isNullOrEmpty()) {
            toast("日志文件夹为空")
            return
        }


        showTipLoading("上传中...")
        val timeStamp = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
        val last4Digits = getLast4DigitsOfPhone()
        // Spaces in the model become underscores, so a model "AB 12" with phone ending 5678 gives
        // "AB_12_<timestamp>_5678.zip".
        val zipDeviceName = "${Build.MODEL.replace(" ", "_")}_${timeStamp}_${last4Digits}.zip"
        val zipFile = File(requireContext().cacheDir, zipDeviceName)

        // 如果已存在则先删除
        if (zipFile.exists()) {
            zipFile.delete()
        }


        // 批量打包文件
        val success = zipDirectory(logcacheDir, zipFile)

        if (success) {
            ljmodel.reportlogupload(zipFile)
        } else {
            hideTipLoading()
            showTips("日志打包失败！", QMUITipDialog.Builder.ICON_TYPE_FAIL)
        }
    }


    /**
     * Avoids repeating the maker: maker "acme" with model "acme x1" gives "Acme x1"
     * (case-insensitive prefix, first letter title-cased), while maker "Acme" with model "X1"
     * gives "Acme X1".
     */
    private fun getDeviceModel(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        return if (model.startsWith(manufacturer, ignoreCase = true)) {
            model.replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
        } else {
            "$manufacturer $model"
        }
    }

    /**
     * 压缩目录下的所有文件，保留文件夹结构
     */
    fun zipDirectory(sourceDir: File, zipOutputFile: File): Boolean {
        // Any exception while zipping is printed and reported as false; use closes the stream even
        // on failure, so a partial zip can stay in the cache folder.
        return try {
            ZipOutputStream(zipOutputFile.outputStream()).use { zipOut ->
                // 传入 sourceDir 的名字作为 ZIP 根目录名
                zipFilesRecursive(sourceDir, sourceDir.name, zipOut)
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    @Throws(IOException::class)
    fun zipFilesRecursive(file: File, parentPath: String, zipOut: ZipOutputStream) {
        // Entry names start with the root folder's name: folder "logs" holding "a.txt" and
        // "sub/b.txt" yields "logs/a.txt" and "logs/sub/b.txt". Empty folders add no entry, and a
        // null listFiles result is skipped.
        if (file.isDirectory) {
            file.listFiles()?.forEach { child ->
                zipFilesRecursive(child, "$parentPath/${child.name}", zipOut)
            }
        } else {
            val zipEntry = ZipEntry(parentPath)
            zipOut.putNextEntry(zipEntry)
            file.inputStream().use { it.copyTo(zipOut) }
            zipOut.closeEntry()
        }
    }

    // 获取手机号末四位
    fun getLast4DigitsOfPhone(): String {
        // The user record is read from the global store as JSON; a missing user or mobile falls
        // back to "0000".
        val user = Gson().fromJson(
            getGlobal(
                "user", "", "user"
            ).toString(), User::class.java
        )
        val phone = user?.mobile ?: "0000"
        // Only a number longer than four characters gives its last four; one of four or fewer
        // characters also yields "0000".
        return if (phone.length > 4) {
            phone.takeLast(4)
        } else {
            "0000"
        }
    }


    fun loadWebUrl() {
        // Session id and token are inserted as plain text without URL encoding; a null session id
        // is written as the text "null".
        binding.webview.loadUrl("$findUrl&session_id=${App.SESSIONID}&token=${App.TOKEN}")
    }

    private fun isFindOrigin(url: String?): Boolean {
        // A null URL is rejected. Uri.getPort returns -1 when no port is written, so a page on the
        // same host without the explicit port does not match.
        val page = Uri.parse(url ?: return false)
        val base = Uri.parse(findUrl)
        return page.scheme == base.scheme && page.host == base.host && page.port == base.port
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener sits on the activity's view tree, so it must be removed here or it would
        // keep calling into this destroyed view.
        keyboardLayoutListener?.let {
            requireActivity().window.decorView.rootView.viewTreeObserver.removeOnGlobalLayoutListener(it)
        }
        keyboardLayoutListener = null
        binding.webview.stopLoading()
        binding.webview.destroy()
    }

    fun observeKeyboardHeight() {
        // Listens on the activity root so resizes from the soft keyboard are seen on every layout
        // pass.
        val rootView = requireActivity().window.decorView.rootView
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            private var lastKeyboardHeight = 0

            override fun onGlobalLayout() {
                val rect = Rect()
                rootView.getWindowVisibleDisplayFrame(rect)
                val screenHeight = rootView.height
                val keyboardHeight = screenHeight - rect.bottom
  
                // 检测键盘是否显示或隐藏
                val isKeyboardVisible = keyboardHeight > screenHeight / 4
                
                // Only changes are sent: repeated layouts at the same height send nothing, and
                // hiding is sent once, when the last height was non-zero.
                if (isKeyboardVisible && keyboardHeight != lastKeyboardHeight) {
                    lastKeyboardHeight = keyboardHeight
                    currentKeyboardHeight = keyboardHeight

                    sendKeyboardHeightToJS(keyboardHeight)
                } else if (!isKeyboardVisible && lastKeyboardHeight != 0) {
                    lastKeyboardHeight = 0
                    currentKeyboardHeight = 0

                    sendKeyboardHeightToJS(0)
                }
            }
        }
        keyboardLayoutListener = listener
        rootView.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    /**
     * 将键盘高度发送到JS
     */
    fun sendKeyboardHeightToJS(keyboardHeight: Int) {
        // 转换为dp（假设设备密度为density）
        val density = resources.displayMetrics.density
        // Integer truncation: 900 px at density 3.0 gives 300 dp, and 901 px also gives 300.
        val keyboardHeightDp = (keyboardHeight / density).toInt()
        
        // 调用JS函数
        val js = "window.onKeyboardHeightChange($keyboardHeight, $keyboardHeightDp)"
        // Calls window.onKeyboardHeightChange with pixels and dp; if the page lacks that function
        // the result is ignored.
        binding.webview.evaluateJavascript(js) { result ->
            // JS执行结果回调（可选）
            if (result == null || result == "null") {
                // JS可能未加载或函数不存在，这是正常的
            }
        }
    }

    /**
     * Bridge methods are called on a WebView background thread, which is why showMenu and
     * doReportLog post their work with runOnUiThread.
     */
    inner class WebAppInterface(var mContext: Context, var activity: FragmentActivity) {
        @JavascriptInterface
        fun showToast(toast: String?) {

            Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show()
        }

        @JavascriptInterface
        fun playVideo(url: String) {
            // Opens PreviewActivity with a one-item media list starting at position 0.
            val videoMedia = MomentMedia(
                url = url, type = 2, videoTimeStr = ""
            )
            val intent = Intent(mContext, PreviewActivity::class.java).apply {
                putExtra("MEDIA_LIST", arrayListOf(videoMedia))
                putExtra("POSITION", 0)
            }
            mContext.startActivity(intent)
        }

        @JavascriptInterface
        fun showMenu(b: Boolean) {
            // Lets the page show or hide the bottom menu directly, overriding what onPageFinished
            // chose for the URL.
            val mainActivity = activity as? MainActivity
            activity.runOnUiThread {
                if (b) {
                    // 在发现页面，显示菜单
                    mainActivity?.showMenu()
                } else {
                    // 在详情页面，隐藏菜单
                    mainActivity?.hideMenu()
                }
            }
        }

        @JavascriptInterface
        fun doReportLog() {
            activity.runOnUiThread {
                // Skips the request once the fragment is detached, and accepts it only while the
                // loaded page has the forum's scheme, host and port.
                if (!isAdded) return@runOnUiThread
                if (!isFindOrigin(binding.webview.url)) return@runOnUiThread
                // Without permission, the explanatory dialog is shown alongside the system
                // request, and the upload continues in the storagePermission callback.
                if (!hasStoragePermission()) {
                    logPermissionDialog?.dismiss()
                    logPermissionDialog = PermissionDialog(requireContext(), "请求获取存储读写权限，用于打包和上传日志文件")
                    logPermissionDialog?.show()
                    this@FindFragment.storagePermission.launch(storagePermissions())
                    return@runOnUiThread
                }
                this@FindFragment.doReportLog()
            }
        }
    }
}
