/*
 * Drives an over-the-air firmware upgrade for one firmware item and shows its progress. Data comes
 * from the intent extras and a stored vehicle record, and each OtaUpgradeState emitted by
 * OtaViewModel becomes a status text and a progress ring that only moves forward. When the vehicle
 * WiFi connects, the upgrade starts automatically. Success, failure and user cancellation are each
 * sent to UpgradeModel as an UpgradeReport. Several boolean flags block repeated starts, repeated
 * error handling and duplicate cancel reports, and resetAndRestart clears them all before
 * reconnecting. The bottom button's label also acts as its mode, and onBottomButtonClick
 * dispatches on that label.
 */
package com.cmcc.iot.lvju.ui.command.ota

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.bean.UpgradeReport
import com.cmcc.iot.lvju.databinding.ActivityFirmwareUpgradeDetailBinding
import com.cmcc.iot.lvju.entity.FirmwareItem
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.ota.OtaUpgradeState
import com.cmcc.iot.lvju.ota.OtaViewModel
import com.cmcc.iot.lvju.ota.OtaWifiTiming
import com.cmcc.iot.lvju.ota.allowsUserCancel
import com.cmcc.iot.lvju.ota.formatOtaErrorForUi
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.parseJson
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.model.ble.BluetoothDeviceManager
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import java.io.File

class FirmwareUpgradeDetailActivity : AppBaseActivity() {

    private lateinit var binding: ActivityFirmwareUpgradeDetailBinding

    private val otaViewModel: OtaViewModel by viewModels()
    private val upgradeModel: UpgradeModel by viewModels()

    private var firmwareItem: FirmwareItem? = null
    /**
     * Set true in startOTA only after the file checks pass, and set false by success, error or
     * reset. It blocks a second startOTA and decides whether back-press asks to cancel or simply
     * finishes.
     */
    private var isUpgrading = false
    /**
     * Lets connectToWifi act once per attempt; resetAndRestart clears it. If the item has no
     * bleDeviceNum, the flag is still set even though nothing connects.
     */
    private var wifiConnectStarted = false
    /**
     * Set when the user abandons the upgrade. It stops showError from changing the screen or
     * reporting, and onDestroy skips its own cancel.
     */
    private var leaving = false
    /**
     * Keeps the cancel report to at most one, whether it comes from showError with the cancel
     * message or from reportCancel.
     */
    private var cancelReported = false
    /**
     * The first error wins. Both the Failed state and the errorMessage observer call showError, so
     * without this flag a failure would be shown and reported twice.
     */
    private var errorHandled = false

    private var firmwareId: Long? = null
    private var firmwareModel: String? = null
    private lateinit var currentVehicle: VehicleInfo
    /**
     * Highest percent shown so far. renderProgress refuses lower values unless allowDecrease is
     * passed.
     */
    private var lastProgressPct: Int = 0
    /**
     * Taken after showOtaCautionIdle so resetAndRestart can restore the hint that showError
     * overwrites with the error text.
     */
    private var idleHintText: CharSequence = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFirmwareUpgradeDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        setupEdgeToEdge()

        firmwareItem = intent.getSerializableExtra("firmwareItem") as? FirmwareItem
        firmwareItem?.let { showFirmwareInfo(it) }

        firmwareModel = intent.getStringExtra("firmwareModel")
        firmwareId = UpgradeReport.idOf(intent.getLongExtra("firmwareId", -1))
        // Falls back to an empty VehicleInfo when the stored value is missing or cannot be parsed,
        // so currentVehicle.vin can always be read when building reports.
        currentVehicle = parseJson(getGlobal("current_vehicle", "").toString(), VehicleInfo::class.java) ?: VehicleInfo()

        observeState()
        binding.showOtaCautionIdle()
        // Must run after showOtaCautionIdle, which sets the hint text being captured here.
        idleHintText = binding.tvUpgradeHint.text

        binding.btnUpgradeNow.setOnClickListener { startOTA() }
        binding.btnBack.setOnClickListener { onBottomButtonClick() }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = onBackOrTopbar()
        })
        checkAndRequestLocationPermission()
    }

    override fun connectToWifi() {
        if (wifiConnectStarted) return
        wifiConnectStarted = true
        firmwareItem?.let { item ->
            if (item.bleDeviceNum.isNotEmpty()) otaViewModel.connectWifi(item.bleDeviceNum)
        }
    }

    // ==================== 固件信息展示 ====================

    private fun showFirmwareInfo(item: FirmwareItem) {
        binding.tvFirmwareName.text = item.name
        // Replaces the ISO-style date/time separator "T" with a space for display.
        binding.tvFirmwareDate.text = item.onlineTime.replace("T", " ")
        binding.tvCurrentVersion.text = "当前版本：${item.currentVersion}"
        binding.tvUpgradeVersion.text = "最新版本：${item.upgradeVersion}"
        binding.tvFileSize.text = "版本大小：${item.fileSize}"
        binding.tvUpdateDesc.text = "更新说明：${item.updateDesc}"
    }

    // ==================== 错误步骤追踪 ====================

    private var lastStepName: String = ""

    // ==================== 状态监听 ====================

    private fun observeState() {
        otaViewModel.upgradeState.safeObserve(this) { state ->
            lastStepName = when (state) {
                OtaUpgradeState.ConnectingWifi -> "连接车辆 WiFi"
                OtaUpgradeState.ConnectingWifiSuccess -> "车辆WiFi连接成功 "
                OtaUpgradeState.WaitingDeviceConnect -> "连接仪表"
                OtaUpgradeState.StartingOta -> "开始升级"
                OtaUpgradeState.SendingFileUrl -> "发送升级包信息"
                OtaUpgradeState.WaitingDownload -> "仪表下载升级包"
                OtaUpgradeState.SendingCrc -> "校验升级包"
                OtaUpgradeState.Upgrading -> "仪表升级中"
                OtaUpgradeState.Rebooting -> "重启仪表"
                else -> ""
            }
            // Progress mapping: 0 while connecting WiFi, 1 once connected, 2 for the setup steps,
            // 2 to 97 during download, 97 for CRC, 99 while upgrading and 100 while rebooting.
            // Only ConnectingWifi may move the ring backwards.
            when (state) {
                OtaUpgradeState.ConnectingWifi -> {
                    showTipLoading("正在连接车辆wifi")
                    showProgress("正在连接车辆WiFi...")
                    renderProgress(0, allowDecrease = true)
                }
                OtaUpgradeState.ConnectingWifiSuccess -> {
                    hideTipLoading()
                    showProgress("车辆WiFi连接成功")
                    renderProgress(1)
                    // Starts the upgrade automatically. If it is already running, the isUpgrading
                    // guard makes this call do nothing.
                    startOTA()
                }
                OtaUpgradeState.WaitingDeviceConnect -> {
                    showProgress("等待服务连接...")
                    renderProgress(2)
                }
                OtaUpgradeState.StartingOta -> {
                    showProgress("开始升级...")
                    renderProgress(2)
                }
                OtaUpgradeState.SendingFileUrl -> {
                    showProgress("准备传输文件...")
                    renderProgress(2)
                }
                OtaUpgradeState.WaitingDownload -> {
                    showProgress("传输中...")
                    renderProgress(2)
                    binding.tvUpgradeHint.visibility = View.VISIBLE
                    // With no item, the "0B" fallback parses to 0, so the hint reads "0B" for both
                    // downloaded and total.
                    val totalBytes = parseFileSizeToBytes(firmwareItem?.fileSize ?: "0B")
                    binding.tvUpgradeHint.text = "已下载 0B / ${formatFileSize(totalBytes)}"
                }
                OtaUpgradeState.SendingCrc -> {
                    showProgress("校验中...")
                    renderProgress(97)
                }
                OtaUpgradeState.Upgrading -> {
                    showProgress("升级中...")
                    renderProgress(99)
                }
                OtaUpgradeState.Rebooting -> {
                    showProgress("升级完成，重启中...")
                    renderProgress(100)
                }
                OtaUpgradeState.Success -> showSuccess("升级成功")
                OtaUpgradeState.Failed -> {
                    // Falls back to a generic message; errorHandled makes sure only one of this
                    // branch and the errorMessage observer reaches the screen.
                    val msg = otaViewModel.errorMessage.value ?: "升级失败"
                    showError(msg)
                }
                else -> {}
            }
        }
        otaViewModel.errorMessage.safeObserve(this) { msg ->
            if (msg != null) {
                showError(msg)
            }
        }

        // The pair holds the SSID first and the password second, shown so the user can join the
        // network by hand.
        otaViewModel.wifiCredentials.safeObserve(this) { creds ->
            if (creds != null) showWifiDialog(creds.first, creds.second)
        }

        otaViewModel.downloadProgress.safeObserve(this) { pct ->
            if (otaViewModel.upgradeState.value == OtaUpgradeState.WaitingDownload && pct > 0) {
                // Maps download 0 to 100% onto ring values 2 to 97. For example, pct 50 gives 2 +
                // 4750/100 = 49, and pct 100 gives 97, the same value SendingCrc sets.
                val progress = 2 + (pct * 95 / 100)
                renderProgress(progress)
                val totalBytes = parseFileSizeToBytes(firmwareItem?.fileSize ?: "0B")
                // Example: fileSize "10MB" is 10485760 bytes; at pct 30 that gives 3145728 bytes,
                // displayed as "3.0MB".
                val downloaded = (totalBytes * pct / 100)
                binding.tvUpgradeHint.text = "已下载 ${formatFileSize(downloaded)} / ${formatFileSize(totalBytes)}"
            }
        }

        // Any message from upgradeModel just hides the loading tip; its content is not used.
        upgradeModel.msg.safeObserve(this) {
            hideTipLoading()
        }
    }

    private fun showWifiDialog(ssid: String, pwd: String) {
        hideTipLoading()
        QMUIDialog.MessageDialogBuilder(this)
            .setTitle("WiFi连接失败，请手动连接")
            .setMessage("WiFi账号：$ssid\nWiFi密码：$pwd")
            .addAction("确定") { d, _ -> d.dismiss() }
            .show()
    }

    // ==================== OTA 流程 ====================

    private fun startOTA() {
        if (isUpgrading) return

        val item = firmwareItem ?: return
        // These checks go through showError, so a missing file also marks the error as handled and
        // sends a failure report.
        if (item.localFilePath.isEmpty()) {
            showError("升级包文件路径为空")
            return
        }

        val file = File(item.localFilePath)
        if (!file.exists()) {
            showError("升级包文件不存在")
            return
        }

        isUpgrading = true
        binding.btnUpgradeNow.visibility = View.GONE
        binding.ivBanner.visibility = View.GONE
        binding.layoutProgress.visibility = View.VISIBLE
        binding.tvUpgradeStatus.visibility = View.VISIBLE
        binding.showOtaCautionRunning(item.firmwareType)
        // Resumes the ring at no less than 2. After the WiFi phase left it at 1, it shows 2.
        renderProgress(lastProgressPct.coerceAtLeast(2))

        // Called with 1 before the upgrade starts; cancel and teardown call it with 0.
        BluetoothDeviceManager.getInstance().setDeviceWifiEnable(1)
        otaViewModel.startOta(file, item.fileMd5, item.bleDeviceNum)
    }

    /**
     * Clears every guard flag so the next attempt can show errors and send reports again. The
     * session is disconnected and reset before reconnecting.
     */
    private fun resetAndRestart() {
        isUpgrading = false
        wifiConnectStarted = false
        cancelReported = false
        errorHandled = false
        leaving = false
        // Also sets lastProgressPct back to 0, otherwise the new attempt's lower percentages would
        // be refused.
        clearProgressRing()

        otaViewModel.disconnectWifi()
        otaViewModel.reset()
        binding.ivBanner.setImageResource(R.mipmap.icon_firmware)
        binding.ivBanner.visibility = View.VISIBLE
        binding.layoutProgress.visibility = View.GONE
        binding.tvUpgradeStatus.visibility = View.GONE
        binding.tvUpgradeHint.text = idleHintText
        binding.tvUpgradeHint.visibility = View.VISIBLE
        binding.showOtaCautionIdle()
        binding.tvFailureMsg.visibility = View.GONE
        binding.tvErrorInfo.visibility = View.GONE
        binding.btnUpgradeNow.visibility = View.VISIBLE
        binding.btnBack.visibility = View.GONE

        OtaWifiTiming.markBleEnable("FirmwareUpgradeDetailActivity.resetAndRestart")
        BluetoothDeviceManager.getInstance().setDeviceWifiEnable(1)

        // Reconnecting leads, through the ConnectingWifiSuccess branch, back into startOTA.
        firmwareItem?.let { item ->
            if (item.bleDeviceNum.isNotEmpty()) otaViewModel.connectWifi(item.bleDeviceNum)
        }
    }

    // ==================== UI 更新 ====================

    private fun showProgress(msg: String) {
        binding.layoutProgress.visibility = View.VISIBLE
        binding.ivBanner.visibility = View.GONE
        binding.tvUpgradeStatus.visibility = View.VISIBLE
        binding.tvUpgradeStatus.text = msg
        binding.tvUpgradeHint.visibility = View.GONE
        // Without an item, firmwareType 3 is passed.
        binding.showOtaCautionRunning(firmwareItem?.firmwareType ?: 3)
        binding.firmwareProgressView.isActive = true
        // Re-evaluated on every state so the cancel button appears or disappears as cancellation
        // becomes allowed or not.
        updateCancelButton(otaViewModel.upgradeState.value)
    }

    private fun renderProgress(pct: Int, allowDecrease: Boolean = false) {
        val clamped = pct.coerceIn(0, 100)
        // Example: with 49 already shown, a computed 40 is dropped. ConnectingWifi passes
        // allowDecrease so a new attempt can start from 0.
        if (!allowDecrease && clamped < lastProgressPct) return
        lastProgressPct = clamped
        binding.firmwareProgressView.isActive = true
        binding.firmwareProgressView.progress = clamped
        binding.tvProgressPercent.visibility = View.VISIBLE
        binding.tvProgressPercent.text = "$clamped%"
    }

    private fun clearProgressRing() {
        lastProgressPct = 0
        binding.firmwareProgressView.progress = -1
        binding.firmwareProgressView.isActive = false
        binding.tvProgressPercent.visibility = View.GONE
    }

    private fun showSuccess(msg: String) {
        isUpgrading = false
        clearProgressRing()
        binding.layoutProgress.visibility = View.GONE
        binding.ivBanner.setImageResource(R.mipmap.icon_firmware_true)
        binding.ivBanner.visibility = View.VISIBLE
        binding.tvUpgradeStatus.text = msg
        binding.tvUpgradeStatus.visibility = View.VISIBLE
        binding.tvUpgradeHint.visibility = View.GONE
        binding.hideOtaCaution()
        binding.tvFailureMsg.visibility = View.GONE
        binding.tvErrorInfo.visibility = View.GONE
        binding.btnUpgradeNow.visibility = View.GONE
        binding.btnBack.text = "返回"
        binding.btnBack.visibility = View.VISIBLE

        // No flag guards this report; each Success emission that reaches the observer sends one.
        upgradeModel.UpgradeReport(UpgradeReport(firmwareModel, UpgradeReport.idOf(firmwareId), currentVehicle.vin, "升级成功", true))
    }


    private fun showError(error: String) {
        // Once the user has left or the activity is finishing, errors are neither shown nor
        // reported.
        if (leaving || isFinishing) return
        if (errorHandled) return
        errorHandled = true
        isUpgrading = false
        // Marks the cancel as reported so a later reportCancel does not send a second record for
        // the same cancel.
        if (error == "用户取消升级") cancelReported = true
        clearProgressRing()
        binding.layoutProgress.visibility = View.GONE
        binding.ivBanner.setImageResource(R.mipmap.icon_firmware_false)
        binding.ivBanner.visibility = View.VISIBLE
        binding.tvUpgradeStatus.text = "更新失败"
        binding.tvUpgradeStatus.visibility = View.VISIBLE
        binding.tvUpgradeHint.text = formatOtaErrorForUi(error)
        binding.tvUpgradeHint.visibility = View.VISIBLE
        binding.hideOtaCaution()
        binding.tvFailureMsg.visibility = View.VISIBLE
        if (lastStepName.isNotEmpty()) {
            binding.tvErrorInfo.visibility = View.VISIBLE
            binding.tvErrorInfo.text = "失败步骤：$lastStepName"
        } else {
            binding.tvErrorInfo.visibility = View.GONE
        }
        binding.btnUpgradeNow.visibility = View.GONE
        // This label is what onBottomButtonClick reads to choose restart.
        binding.btnBack.text = "重新升级"
        binding.btnBack.visibility = View.VISIBLE

        upgradeModel.UpgradeReport(UpgradeReport(firmwareModel, UpgradeReport.idOf(firmwareId), currentVehicle.vin, error, false))
    }

    // ==================== 底部按钮 ====================

    private fun onBottomButtonClick() {
        // Dispatches on the visible label, so these strings must match exactly the ones set in
        // showError, showSuccess and updateCancelButton. "返回" and any other label finish the
        // activity.
        when (binding.btnBack.text.toString()) {
            "重新升级" -> resetAndRestart()
            "取消升级" -> confirmCancel { abortStay() }
            else -> finish()
        }
    }

    /**
     * When idle, back just finishes. While upgrading, only states that allow user cancellation get
     * the confirm dialog; other states show a warning and stay.
     */
    private fun onBackOrTopbar() {
        if (!isUpgrading) {
            finish()
            return
        }
        val state = otaViewModel.upgradeState.value
        if (state != null && state.allowsUserCancel()) {
            confirmCancel { leaveAfterAbort() }
        } else {
            showTips("正在升级，请勿离开")
        }
    }

    private fun confirmCancel(onConfirm: () -> Unit) {
        QMUIDialog.MessageDialogBuilder(this)
            .setTitle("取消升级")
            .setMessage("取消后需重新升级，确定取消吗？")
            .addAction("继续升级") { dialog, _ -> dialog.dismiss() }
            .addAction("确定取消") { dialog, _ ->
                dialog.dismiss()
                // Runs only after the dialog is dismissed. The "继续升级" action does nothing else.
                onConfirm()
            }
            .show()
    }

    /**
     * Stays on the screen after cancelling. If cancelOta returns false, nothing changes, and no
     * report is sent here directly.
     */
    private fun abortStay() {
        if (!otaViewModel.cancelOta()) {
            return
        }
        BluetoothDeviceManager.getInstance().setDeviceWifiEnable(0)
    }

    private fun leaveAfterAbort() {
        // Set before cancelling so any error raised by the cancellation is dropped by showError
        // instead of redrawing a screen that is closing.
        leaving = true
        if (otaViewModel.cancelOta()) {
            reportCancel()
        }
        BluetoothDeviceManager.getInstance().setDeviceWifiEnable(0)
        finish()
    }

    private fun updateCancelButton(state: OtaUpgradeState?) {
        // Outside an upgrade, the labels set by showSuccess or showError are left alone.
        if (!isUpgrading) return
        if (state != null && state.allowsUserCancel()) {
            binding.btnBack.text = "取消升级"
            binding.btnBack.visibility = View.VISIBLE
        } else if (isUpgrading) {
            binding.btnBack.visibility = View.GONE
        }
    }

    private fun reportCancel() {
        // Skips sending when showError already recorded the cancel message or an earlier path
        // reported it.
        if (cancelReported) return
        cancelReported = true
        upgradeModel.UpgradeReport(
            UpgradeReport(firmwareModel, UpgradeReport.idOf(firmwareId), currentVehicle.vin, "用户取消升级", false)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // A destroy that is not finishing, such as a configuration change, leaves the ViewModel
        // session running; teardown happens only on a real finish.
        if (!isFinishing) return
        otaViewModel.disconnectWifi()
        // When leaving is set, leaveAfterAbort has already cancelled and reported.
        if (isUpgrading && !leaving) {
            if (otaViewModel.cancelOta()) reportCancel()
        }
        otaViewModel.reset()
        BluetoothDeviceManager.getInstance().setDeviceWifiEnable(0)
    }

    // ==================== EdgeToEdge + Topbar ====================

    private fun setupEdgeToEdge() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The top inset goes on the topbar container, not the root, so the bar's background
            // extends under the status bar.
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            binding.llTopbar.setPadding(0, systemBars.top, 0, 0)
            insets
        }
        binding.topbar.addLeftBackImageButton().setOnClickListener { onBackOrTopbar() }
        binding.topbar.setTitle("固件升级")
    }

    // ==================== 文件大小工具 ====================

    private fun parseFileSizeToBytes(sizeStr: String): Long {
        // The GB, MB and KB branches must come before the plain B branch, because those strings
        // also end with "B". Example: "1.5mb" becomes "1.5MB", which gives 1.5 × 1048576 =
        // 1572864. Unparseable numbers give 0, and the plain B branch accepts only whole numbers.
        val s = sizeStr.trim().uppercase()
        return when {
            s.endsWith("GB") -> (s.removeSuffix("GB").toDoubleOrNull() ?: 0.0) * 1024 * 1024 * 1024
            s.endsWith("MB") -> (s.removeSuffix("MB").toDoubleOrNull() ?: 0.0) * 1024 * 1024
            s.endsWith("KB") -> (s.removeSuffix("KB").toDoubleOrNull() ?: 0.0) * 1024
            s.endsWith("B") -> s.removeSuffix("B").toLongOrNull() ?: 0
            else -> s.toLongOrNull() ?: 0
        }.toLong()
    }

    private fun formatFileSize(bytes: Long): String {
        // Non-positive sizes print "0B". Otherwise the largest fitting unit is used with one
        // decimal, for example 1572864 becomes "1.5MB" and 512 stays "512B".
        if (bytes <= 0) return "0B"
        return when {
            bytes >= 1024L * 1024 * 1024 -> "%.1fGB".format(bytes / (1024.0 * 1024 * 1024))
            bytes >= 1024L * 1024 -> "%.1fMB".format(bytes / (1024.0 * 1024))
            bytes >= 1024L -> "%.1fKB".format(bytes / 1024.0)
            else -> "${bytes}B"
        }
    }
}
