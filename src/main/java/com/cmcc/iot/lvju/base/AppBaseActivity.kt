package com.cmcc.iot.lvju.base

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.ValueCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeAddress
import com.amap.api.services.geocoder.RegeocodeQuery
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.iot.lvju.util.storeGlobal
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Base of the app's screens: session expiry, loading tips, permissions, picking an image or video,
 * location and reverse geocoding.
 */
open class AppBaseActivity : AppCompatActivity() {

    /** The web page's file chooser callback, answered by [handleImage] or with null on cancel. */
    var mUploadMessagesAboveL: ValueCallback<Array<Uri>>? = null

    /** Whether the picker offers a video from the gallery too. */
    @set:JvmName("assignNeedVideo")
    var needVideo = false
    var isNeedVideo: Boolean
        @JvmName("isNeedVideoAlias") get() = needVideo
        @JvmName("setNeedVideoAlias") set(value) { needVideo = value }
    fun setNeedVideo(value: Boolean) { needVideo = value }

    /** Whether the picker offers the default avatars ([GetMRTX]). */
    private var needTou = false
    fun setNeedTou(value: Boolean) { needTou = value }

    private var tipLoading: QMUITipDialog? = null
    private var locationClient: AMapLocationClient? = null
    private var photoFile: File? = null
    private var onPermissions: ((Boolean) -> Unit)? = null

    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            val callback = onPermissions
            onPermissions = null
            callback?.invoke(result.values.all { it })
        }
    private val takePhotoLauncher =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
            val file = photoFile
            deliver(if (saved && file != null && file.length() > 0) file else null)
        }
    private val galleryLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            deliver(uri?.let { copyToCache(it) })
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SessionEvents.expired.observe(this) { if (it == true) onSessionExpiredEvent() }
    }

    /** An expired session: the first screen to see it clears the token and opens the login screen. */
    open fun onSessionExpiredEvent() {
        if (!SessionEvents.consume()) return
        App.TOKEN = null
        storeGlobal("token", "")
        startActivity(
            Intent().setClassName(this, "com.cmcc.iot.lvju.ui.login.LoginActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        finish()
    }

    fun showTipLoading(msg: String? = null) {
        tipLoading?.dismiss()
        tipLoading = QMUITipDialog.Builder(this)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord(msg ?: "加载中")
            .create().also { it.show() }
    }

    fun hideTipLoading() {
        tipLoading?.dismiss()
        tipLoading = null
    }

    fun hasPermissions(vararg permissions: String): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }

    /** Asks for what is missing of [permissions], then runs [then] with whether all were granted. */
    fun requestPermissions(permissions: Array<String>, then: (Boolean) -> Unit) {
        if (hasPermissions(*permissions)) return then(true)
        onPermissions = then
        permissionLauncher.launch(permissions)
    }

    private val locationPermissions =
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    val blePermissions: Array<String>
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION)
        } else locationPermissions

    fun hasLocationPermission(): Boolean = hasPermissions(*locationPermissions)

    /** Location permission, then one location fix for [handleLocationResult]. */
    fun checkLocationPermissionAndRun() {
        requestPermissions(locationPermissions) { granted -> if (granted) startLocation() else showTips("未授予定位权限", QMUITipDialog.Builder.ICON_TYPE_FAIL) }
    }

    /** Asks for location permission and runs [block] whatever the answer. */
    fun checkLocationPermissionForceAndRun(block: () -> Unit) {
        requestPermissions(locationPermissions) { block() }
    }

    /** Joining the vehicle's Wi-Fi needs location permission (and nearby Wi-Fi devices on API 33+): then [connectToWifi]. */
    fun checkAndRequestLocationPermission() {
        val wifi = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            locationPermissions + Manifest.permission.NEARBY_WIFI_DEVICES
        } else locationPermissions
        requestPermissions(wifi) { granted -> if (granted) connectToWifi() else showTips("未授予定位权限", QMUITipDialog.Builder.ICON_TYPE_FAIL) }
    }

    open fun connectToWifi() {}

    fun checkBlePermissionAndRun() {
        requestPermissions(blePermissions) { granted -> if (granted) handleBle() }
    }

    /** As [checkBlePermissionAndRun], started by the user: a refusal is told. */
    fun checkBlePermissionAndRunFromUser() {
        requestPermissions(blePermissions) { granted -> if (granted) handleBle() else showTips("未授予蓝牙权限", QMUITipDialog.Builder.ICON_TYPE_FAIL) }
    }

    open fun handleBle() {}

    fun checkPostNotifyPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS)) {}
        }
    }

    /** Where the picked file goes when a fragment asked for it; null: this screen's [handleImage]. */
    private var pickHandler: ((File?) -> Unit)? = null

    /** Camera permission, then [startTakePhoto]; the picked file goes to [handler] or [handleImage]. */
    fun checkCameraPermissionAndRun(handler: ((File?) -> Unit)? = null) {
        pickHandler = handler
        requestPermissions(arrayOf(Manifest.permission.CAMERA)) { granted ->
            if (granted) startTakePhoto() else {
                showTips("未授予相机权限", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                deliver(null)
            }
        }
    }

    private fun deliver(file: File?) {
        val handler = pickHandler
        pickHandler = null
        when {
            handler != null -> handler(file)
            file != null -> handleImage(file)
            else -> {
                // Nothing was picked: the web page's chooser gets its answer all the same.
                mUploadMessagesAboveL?.onReceiveValue(null)
                mUploadMessagesAboveL = null
            }
        }
    }

    /** Offers the camera, the gallery and, where set, the default avatars; the result goes to [handleImage]. */
    open fun startTakePhoto() {
        val builder = QMUIBottomSheet.BottomListSheetBuilder(this)
            .addItem("拍照")
            .addItem(if (needVideo) "从相册选择图片或视频" else "从相册选择")
        if (needTou) builder.addItem("默认头像")
        var picked = false
        builder.setOnSheetItemClickListener { dialog, _, position, _ ->
            picked = true
            dialog.dismiss()
            when (position) {
                0 -> takePhoto()
                1 -> galleryLauncher.launch(if (needVideo) "*/*" else "image/*")
                else -> GetMRTX()
            }
        }
        val sheet = builder.build()
        sheet.setOnDismissListener { if (!picked) deliver(null) }
        sheet.show()
    }

    private fun takePhoto() {
        val file = File(cacheDir, "photo_${System.currentTimeMillis()}.jpg")
        photoFile = file
        takePhotoLauncher.launch(FileProvider.getUriForFile(this, App.PROVIDER_AUTH, file))
    }

    private fun copyToCache(uri: Uri): File? = try {
        val type = contentResolver.getType(uri).orEmpty()
        val file = File(cacheDir, "pick_${System.currentTimeMillis()}" + if (type.startsWith("video")) ".mp4" else ".jpg")
        contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
        file
    } catch (e: Exception) {
        Logs.e("读取所选文件失败，${e.message}")
        null
    }

    /** The picked or taken image (or video). */
    open fun handleImage(imgFile: File) {}

    /** The default avatars. */
    open fun GetMRTX() {}

    private fun startLocation() {
        stopLocation()
        try {
            val client = AMapLocationClient(applicationContext)
            client.setLocationOption(AMapLocationClientOption().apply { isOnceLocation = true })
            client.setLocationListener { location ->
                if (location != null && location.errorCode == 0) handleLocationResult(location)
                else Logs.e("定位失败，${location?.errorInfo}")
            }
            locationClient = client
            client.startLocation()
        } catch (e: Exception) {
            Logs.e("定位失败，${e.message}")
        }
    }

    /** A location fix: kept as the app's current city and position. */
    open fun handleLocationResult(location: AMapLocation) {
        App.city = location.city
        App.latitude = location.latitude.toString()
        App.longitude = location.longitude.toString()
    }

    fun stopLocation() {
        locationClient?.stopLocation()
        locationClient?.onDestroy()
        locationClient = null
    }

    /** Opens the dialer with [phone] (ACTION_DIAL needs no permission). */
    fun Call(phone: String) {
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun hideSoftInput(view: View) {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** A confirm dialog, with a text field when [showInput]; OK hands the text to [okOnclick]. */
    fun showConfirmDialog(
        title: String,
        showInput: Boolean,
        cancelOnclick: () -> Unit = {},
        okOnclick: (String) -> Unit
    ) {
        if (showInput) {
            val builder = QMUIDialog.EditTextDialogBuilder(this).setTitle(title).setPlaceholder("请输入")
            builder.addAction("取消") { dialog, _ -> dialog.dismiss(); cancelOnclick() }
                .addAction("确定") { dialog, _ ->
                    val text = builder.editText.text.toString().trim()
                    if (text.isEmpty()) showTips("请输入内容", QMUITipDialog.Builder.ICON_TYPE_FAIL) else {
                        dialog.dismiss()
                        okOnclick(text)
                    }
                }.show()
        } else {
            QMUIDialog.MessageDialogBuilder(this).setMessage(title)
                .addAction("取消") { dialog, _ -> dialog.dismiss(); cancelOnclick() }
                .addAction("确定") { dialog, _ -> dialog.dismiss(); okOnclick("") }
                .show()
        }
    }

    /** The address at a point (AMap coordinates), or null. */
    fun getLatlngAddress(lat: Double, lng: Double, invoke: (RegeocodeAddress?) -> Unit) {
        lifecycleScope.launch {
            val address = withContext(Dispatchers.IO) {
                try {
                    GeocodeSearch(this@AppBaseActivity)
                        .getFromLocation(RegeocodeQuery(LatLonPoint(lat, lng), 200f, GeocodeSearch.AMAP))
                } catch (e: Exception) {
                    Logs.e("反解析地址失败，" + e.message)
                    null
                }
            }
            invoke(address)
        }
    }

    override fun onDestroy() {
        stopLocation()
        hideTipLoading()
        super.onDestroy()
    }
}
