/*
 * Runs the settings screen. It shows and clears the cache, and opens the alarm, password and
 * account-cancellation screens. Logout asks for confirmation, runs through SettingModel, then
 * wipes stored globals and restarts the task at login. The push checkbox asks SettingModel to
 * register or unregister, and its observer either keeps or rolls back the new state. A long press
 * on the settings view reveals log reporting, which checks storage permission, zips the log
 * directory into the cache directory, uploads it through UserLJModel, then reports the returned
 * file URL with the device model.
 */
package com.cmcc.iot.lvju.ui.setting

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import cn.jpush.android.api.JPushInterface
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.bean.BucketLog
import com.cmcc.iot.lvju.bean.UploadLog
import com.cmcc.iot.lvju.databinding.ActivitySettingBinding
import com.cmcc.iot.lvju.entity.User
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.ui.login.LoginActivity
import com.cmcc.iot.lvju.ui.login.ModifyPwdActivity
import com.cmcc.iot.lvju.ui.main.UserLJModel
import com.cmcc.iot.lvju.util.CacheUtils
import com.cmcc.iot.lvju.util.clearGlobal
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.parseJson
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.iot.lvju.util.storeGlobal
import com.cmcc.iot.lvju.util.toast
import com.cmcc.iot.lvju.widgets.PermissionDialog
import com.google.gson.Gson
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The activity owns both view models and the permission dialog. onCreate wires every click, and
 * the observers react to results the models publish asynchronously.
 */
class SettingActivity : AppBaseActivity() {
    private lateinit var binding: ActivitySettingBinding
    /**
     * Kept so a dialog that is already showing can be dismissed before a new one is shown, and so
     * the permission callback can close it.
     */
    private var mPermissionDialog: PermissionDialog? = null
    private val model by viewModels<SettingModel>()
    private val ljmodel by viewModels<UserLJModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        // Left, right and bottom system-bar insets pad the root. The top inset pads only the top
        // bar, so the bar's background extends under the status bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val navBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(navBars.left, 0, navBars.right, navBars.bottom)
            binding.llTopbar.setPadding(0, navBars.top, 0, 0)
            insets
        }

        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }
        binding.topbar.setTitle("设置")

        binding.tvCache.text = CacheUtils.getTotalCacheSize(this)
        binding.flClearCache.setOnClickListener {
            CacheUtils.clearAllCache(this)
            binding.tvCache.text = CacheUtils.getTotalCacheSize(this)
            showTips("清除成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
        }
        val vehicleStr = getGlobal("current_vehicle", "")
        val vehicle = vehicleStr?.toString()?.parseJson(VehicleInfo::class.java)
        // A missing vehicle gives null, which is not "1", so the alarm row stays visible unless
        // the vehicle is marked shared.
        binding.flVehAlarm.isVisible = vehicle?.isShare != "1"
        binding.flVehAlarm.setOnClickListener {
            // Covers both no stored vehicle and a vehicle without a tbox.
            if (vehicle?.tbox == null) {
                showTips("请先绑定设备", QMUITipDialog.Builder.ICON_TYPE_FAIL)
            } else {
                startActivity(
                    Intent(
                        this, AlarmActivity::class.java
                    )
                )
            }
        }
        binding.flModifyPwd.setOnClickListener {
            startActivity(
                Intent(
                    this, ModifyPwdActivity::class.java
                )
            )
        }
        binding.flCancelAccount.setOnClickListener {
            startActivity(Intent(this, LogOffActivity::class.java))
        }
        binding.btnLogout.setOnClickListener {
            QMUIDialog.MessageDialogBuilder(this).setTitle("退出登录")
                .setMessage("是否退出当前账号？").addAction("取消") { dialog, index -> dialog.dismiss() }
                .addAction("确认") { dialog, index ->
                    dialog.dismiss()
                    model.exit()
                }.show()
        }

        // getGlobal returns a nullable untyped value. A missing entry falls back to true before
        // the cast.
        val cacheSwitch = (getGlobal("push_switch", true, "push_switch") ?: true) as Boolean
        binding.cbSystemMsgRecSetting.isChecked = cacheSwitch
        binding.cbSystemMsgRecSetting.setOnCheckedChangeListener { buttonView, isChecked ->
            if (binding.cbSystemMsgRecSetting.isPressed) {
                // Turning push off sends the literal text "null" as the id rather than a Kotlin
                // null.
                val pushId = if (isChecked) JPushInterface.getRegistrationID(this) else "null"
                model.registerPushId(pushId)
            }
        }
        // False means the request failed, so the checkbox is flipped back. True persists the
        // checkbox's current state, which already reflects the user's tap.
        model.pushSwitch.safeObserve(this) {
            if (!it) {
                binding.cbSystemMsgRecSetting.isChecked = !binding.cbSystemMsgRecSetting.isChecked
            } else {
                storeGlobal(
                    "push_switch", binding.cbSystemMsgRecSetting.isChecked, "push_switch"
                )
            }
        }

        model.exit.safeObserve(this) {
            if (it!!) {
                clearGlobal()
                startActivity(
                    Intent(
                        this, LoginActivity::class.java
                    ).also {
                        // CLEAR_TASK with NEW_TASK empties the back stack, so Back cannot return
                        // to screens of the logged-out user.
                        it.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    })
            }
        }
        model.requestLoading.safeObserve(this) {
            if (it) {
                showTipLoading()
            } else {
                hideTipLoading()
            }
        }

        // The report row stays visible until the activity is recreated. Returning true consumes
        // the long press.
        binding.setting.setOnLongClickListener {
            binding.flReportLog.visibility = View.VISIBLE
            true
        }

        binding.flReportLog.setOnClickListener {
            // When permission is missing, an explanation dialog is shown and the request is
            // launched. The launcher's callback then decides whether to continue with doReportLog.
            if (!hasStoragePermission()) {
                mPermissionDialog?.dismiss()
                mPermissionDialog =
                    PermissionDialog(this, "请求获取存储读写权限，用于打包和上传日志文件")
                mPermissionDialog?.show()
                storagePermission.launch(storagePermissions())
                return@setOnClickListener
            }
            doReportLog()
        }
        // Loading is hidden on every emission, including null. A non-null result triggers a second
        // call that records the uploaded file URL with the device model.
        ljmodel.log.safeObserve(this) { log: BucketLog? ->
            hideTipLoading()
            log?.let {
                showTips("日志提交成功！", QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                val uploadLog = UploadLog(
                    getDeviceModel(), it.file_url
                )
                ljmodel.clientlog(uploadLog)
            }
        }
    }

    /**
     * Registered in a property initializer so registration happens before the activity starts, as
     * the Activity Result API requires.
     */
    private val storagePermission: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            mPermissionDialog?.dismiss()
            Logs.i("存储权限申请结果：${result.entries.joinToString()}")
            // Every requested permission must be granted. One refusal stops the upload.
            for (p in storagePermissions()) {
                if (result[p] != true) {
                    showTips("权限未授予", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                    return@registerForActivityResult
                }
            }
            doReportLog()
        }

    /**
     * Android 13 and later need no storage permission here, so the empty array makes
     * hasStoragePermission return true immediately.
     */
    private fun storagePermissions() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // Android 13+
        arrayOf<String>()
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // Android 11-12
        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    } else {
        // 旧版本
        arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * An all-of check: any single denial returns false, and an empty list returns true.
     */
    private fun hasStoragePermission(): Boolean {
        for (p in storagePermissions()) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    p
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    private fun doReportLog() {
        val logDir = Logs.LOG_CACHE_PATH
        // No folder, a path that is not a directory, or a null path all stop before any loading is
        // shown.
        if (logDir == null || !logDir.exists() || !logDir.isDirectory) {
            toast("暂无日志文件夹")
            return
        }
        val list = logDir.listFiles()
        if (list.isNullOrEmpty()) {
            toast("日志文件夹为空")
            return
        }
        showTipLoading("上传中...")
        val device = Build.MODEL
        val now = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
        val phoneSuffix = getLast4DigitsOfPhone() // 电话末尾4位
        // Spaces in the model become underscores. For example, model "AB 12" and phone suffix 1234
        // give "AB_12_<yyyyMMddHHmmss>_1234.zip".
        val zipName = "${device.replace(" ", "_")}_${now}_${phoneSuffix}.zip"
        val zipFile = File(App.context.cacheDir, zipName)
        // Removes any archive with the same name so the zip is built from scratch.
        if (zipFile.exists()) zipFile.delete()
        val zipResult = zipDirectory(logDir, zipFile)
        if (zipResult) {
            // The upload is asynchronous. The loading tip stays until ljmodel.log emits.
            ljmodel.reportlogupload(zipFile)
        } else {
            hideTipLoading()
            showTips("日志打包失败！", QMUITipDialog.Builder.ICON_TYPE_FAIL)
        }
    }

    /**
     * If the model already starts with the manufacturer, only its first letter is capitalised:
     * "acme X1" becomes "Acme X1". Otherwise the manufacturer is prefixed, so "X1" from Acme gives
     * "Acme X1".
     */
    fun getDeviceModel(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        return if (model.startsWith(manufacturer, ignoreCase = true)) {
            model.replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
        } else {
            "$manufacturer $model"
        }
    }

    /** 压缩目录为 zip 文件 */
    private fun zipDirectory(sourceDir: File, zipOutputFile: File): Boolean {
        return try {
            // use closes the stream even when zipping throws. Any exception returns false and may
            // leave a partial archive behind.
            ZipOutputStream(FileOutputStream(zipOutputFile)).use { zipOut ->
                zipFilesRecursive(sourceDir, sourceDir.name, zipOut)
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /** 递归压缩文件 */
    private fun zipFilesRecursive(file: File, parentPath: String, zipOut: ZipOutputStream) {
        // Entry names start with the source directory's own name, for example "logs/sub/a.txt".
        // Empty directories add no entry, and an unreadable listing is skipped.
        if (file.isDirectory) {
            file.listFiles()?.forEach { child ->
                zipFilesRecursive(child, "$parentPath/${child.name}", zipOut)
            }
        } else {
            // Each file must open its own entry, be copied in full, and be closed before the next
            // putNextEntry.
            zipOut.putNextEntry(ZipEntry(parentPath))
            FileInputStream(file).use { input ->
                input.copyTo(zipOut)
            }
            zipOut.closeEntry()
        }
    }

    private fun getLast4DigitsOfPhone(): String? {
        val userStr = getGlobal("user", "", "user").toString()
        val user = Gson().fromJson(userStr, User::class.java)
        val phone = user.mobile
        // Mobile "13800001234" gives "1234". A number that is empty, null or at most four
        // characters long gives "0000".
        return if (!phone.isNullOrEmpty() && phone.length > 4) {
            user.mobile?.takeLast(4)
        } else {
            "0000"
        }
    }
}
