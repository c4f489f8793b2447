/*
 * Runs a firmware upgrade of a Bluetooth-connected vehicle device from one screen. It reads the
 * firmware item, model and id from the launching intent, checks the Bluetooth link and the local
 * package file, then calls BaoBiaoOtaManager.start inside a lifecycle coroutine. The manager's
 * onStateChange and onProgress callbacks drive the step label, the hint text and a progress ring
 * that only moves forward unless forced. The coroutine ends in showSuccess or showError, and both
 * send an UpgradeReport through UpgradeModel. The flags isUpgrading, cancelReported and leaving
 * are shared by the click handlers, the coroutine and onDestroy, and the bottom button's current
 * text decides what a tap on it does.
 */
package com.cmcc.iot.lvju.ui.command.ota

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.bean.UpgradeReport
import com.cmcc.iot.lvju.databinding.ActivityBaoBiaoOtaUpgradeBinding
import com.cmcc.iot.lvju.entity.FirmwareItem
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.ota.BaoBiaoOtaManager
import com.cmcc.iot.lvju.ota.BaoBiaoOtaState
import com.cmcc.iot.lvju.ota.allowsUserCancel
import com.cmcc.iot.lvju.ota.formatOtaErrorForUi
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.parseJson
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.model.ble.BluetoothDeviceManager
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Screen controller for one upgrade at a time; a fresh run after a failure needs resetAndRestart
 * before the upgrade button is shown again.
 */
class BaoBiaoOtaUpgradeActivity : AppBaseActivity() {

    private lateinit var binding: ActivityBaoBiaoOtaUpgradeBinding
    private val upgradeModel: UpgradeModel by viewModels()
    private val otaManager = BaoBiaoOtaManager()

    private var firmwareModel: String? = null
    private var firmwareId: Long? = null
    private var firmwareItem: FirmwareItem? = null
    private lateinit var currentVehicle: VehicleInfo

    /**
     * True from the start of startOTA until showSuccess, showError or resetAndRestart; it blocks a
     * second start and makes back navigation ask before cancelling.
     */
    private var isUpgrading = false
    /**
     * Set when a "用户取消升级" report has gone out through showError or reportCancel; reportCancel
     * checks it so the cancel report is not sent twice.
     */
    private var cancelReported = false
    /**
     * Set before finishing after a user abort, so the coroutine rethrows its cancellation quietly,
     * showError does nothing and onDestroy sends no second report.
     */
    private var leaving = false

    /**
     * Label of the most recent manager state; showError prints it as the failed step, and an empty
     * value hides that line.
     */
    private var lastStepName: String = ""
    /** 上次显示的进度值，用于避免表盘倒退 */
    private var lastProgressPct = 0
    /**
     * Hint text from the layout, captured before progress or error text overwrites it, so
     * resetAndRestart can restore it.
     */
    private var idleHintText: CharSequence = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBaoBiaoOtaUpgradeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        setupEdgeToEdge()

        // The safe cast yields null for a missing or wrong extra; in that case no info is shown
        // and startOTA returns without doing anything.
        firmwareItem = intent.getSerializableExtra("firmwareItem") as? FirmwareItem
        firmwareItem?.let { showFirmwareInfo(it) }

        firmwareModel = intent.getStringExtra("firmwareModel")
        // -1 is passed when the intent carries no id; the result of idOf is what the reports use.
        firmwareId = UpgradeReport.idOf(intent.getLongExtra("firmwareId", -1))

        // Falls back to an empty VehicleInfo when parsing gives null, so reports still have a vin
        // field to read.
        currentVehicle = parseJson(getGlobal("current_vehicle", "").toString(), VehicleInfo::class.java) ?: VehicleInfo()

        // Only a tip here; startOTA checks the link again and refuses to start without it.
        if (!BluetoothDeviceManager.getInstance().isConnected) {
            showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
        }

        // The callbacks must be in place before startOTA can call start, or early states and
        // progress would not reach the screen.
        setupOtaCallbacks()
        showCautionIdle()
        idleHintText = binding.tvUpgradeHint.text

        binding.btnUpgradeNow.setOnClickListener { startOTA() }
        binding.btnBack.setOnClickListener { onBottomButtonClick() }

        // The system back gesture goes through the same path as the top bar so a running upgrade
        // is never left without the cancel check.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = onBackOrTopbar()
        })
    }

    private fun showFirmwareInfo(item: FirmwareItem) {
        binding.tvFirmwareName.text = item.name
        binding.tvFirmwareDate.text = item.onlineTime.replace("T", " ")
        binding.tvCurrentVersion.text = "当前版本：${item.currentVersion}"
        binding.tvUpgradeVersion.text = "最新版本：${item.upgradeVersion}"
        binding.tvFileSize.text = "版本大小：${item.fileSize}"
        binding.tvUpdateDesc.text = "更新说明：${item.updateDesc}"
    }

    private fun setupOtaCallbacks() {
        otaManager.onStateChange = { state ->
            lastStepName = when (state) {
                BaoBiaoOtaState.Preparing -> "准备固件"
                BaoBiaoOtaState.NegotiatingMtu -> "协商蓝牙参数"
                BaoBiaoOtaState.EnablingNotify -> "进入升级通道"
                BaoBiaoOtaState.SendingStart -> "下发开始升级"
                BaoBiaoOtaState.SendingSize -> "下发固件大小"
                BaoBiaoOtaState.SendingData -> "传输固件"
                BaoBiaoOtaState.Verifying -> "校验固件"
                BaoBiaoOtaState.Reconnecting -> "重新连接设备"
                BaoBiaoOtaState.Success -> "升级成功"
                BaoBiaoOtaState.Failed -> "升级失败"
                else -> ""
            }

            when (state) {
                // Every step before the transfer forces the ring back to 0, which clears progress
                // left over from an earlier step.
                BaoBiaoOtaState.Preparing,
                BaoBiaoOtaState.NegotiatingMtu,
                BaoBiaoOtaState.EnablingNotify,
                BaoBiaoOtaState.SendingStart,
                BaoBiaoOtaState.SendingSize -> {
                    showProgress(lastStepName)
                    updateProgressRing(0, force = true)
                }
                BaoBiaoOtaState.SendingData -> {
                    showProgress("正在传输固件...")
                    // 真实字节进度由 onProgress 回调推动，不在此强制 0
                }
                // A non-forced 100 can never be refused by the forward-only rule, so the ring
                // shows full while the device checks and reconnects.
                BaoBiaoOtaState.Verifying -> {
                    showProgress("正在校验固件...")
                    updateProgressRing(100)
                }
                BaoBiaoOtaState.Reconnecting -> {
                    showProgress("正在重新连接设备...")
                    updateProgressRing(100)
                }
                else -> {}
            }
            updateCancelButton(state)
        }

        // Byte progress is forced, so it may move the ring back; for progress 42 the hint reads
        // the message followed by "（42%）".
        otaManager.onProgress = { progress, message ->
            binding.tvUpgradeHint.visibility = View.VISIBLE
            binding.tvUpgradeHint.text = "$message（$progress%）"
            updateProgressRing(progress, force = true)
        }
    }

    private fun startOTA() {
        if (isUpgrading) return
        // Without a firmware item the tap is ignored silently, with no error screen and no report.
        val item = firmwareItem ?: return

        if (!BluetoothDeviceManager.getInstance().isConnected) {
            showError("蓝牙未连接，请先连接车辆蓝牙")
            return
        }
        if (item.localFilePath.isEmpty()) {
            showError("升级包文件路径为空")
            return
        }
        if (!File(item.localFilePath).exists()) {
            showError("升级包文件不存在")
            return
        }

        // Set before the coroutine is launched so that a second tap returns at the first check.
        isUpgrading = true
        binding.btnUpgradeNow.visibility = View.GONE
        binding.ivBanner.visibility = View.GONE
        binding.layoutProgress.visibility = View.VISIBLE
        binding.tvUpgradeStatus.visibility = View.VISIBLE
        showCautionRunning()
        updateProgressRing(0, force = true)

        // The coroutine is bound to the activity's lifecycle, so destroying the activity cancels a
        // start that is still running.
        lifecycleScope.launch {
            try {
                otaManager.start(item)
                // Reached only when start returns normally; any exception skips it.
                showSuccess("升级成功")
            } catch (e: CancellationException) {
                // Coroutine cancellation caused by leaving the page or of the scope is rethrown so the launch ends
                // quietly; no failure screen and no failure report is produced.
                if (leaving || isFinishing || !isActive) throw e
                // A timeout is also a CancellationException, so it lands in this branch and is
                // shown as a timeout rather than as a user cancel.
                if (e is TimeoutCancellationException) {
                    showError(e.message ?: "等待设备回复超时")
                    return@launch
                }
                // Any other cancellation while the page stays open is treated as a user cancel;
                // this exact text makes showError set cancelReported.
                showError("用户取消升级")
            } catch (e: Exception) {
                showError(e.message ?: "升级失败")
            }
        }
    }

    /**
     * Returns the screen to its idle state without starting; the user has to tap the upgrade
     * button again. It also clears the flags and asks the manager to abort once more.
     */
    private fun resetAndRestart() {
        isUpgrading = false
        cancelReported = false
        leaving = false
        clearProgressRing()
        otaManager.requestAbort()
        lastStepName = ""

        binding.ivBanner.setImageResource(R.mipmap.icon_firmware)
        binding.ivBanner.visibility = View.VISIBLE
        binding.layoutProgress.visibility = View.GONE
        binding.tvUpgradeStatus.visibility = View.GONE
        binding.tvUpgradeHint.text = idleHintText
        binding.tvUpgradeHint.visibility = View.VISIBLE
        showCautionIdle()
        binding.tvFailureMsg.visibility = View.GONE
        binding.tvErrorInfo.visibility = View.GONE
        binding.btnUpgradeNow.visibility = View.VISIBLE
        binding.btnBack.visibility = View.GONE
    }

    /**
     * Shows the running layout with a step text; the cancel button is refreshed from the manager
     * alone because no state is passed.
     */
    private fun showProgress(msg: String) {
        binding.layoutProgress.visibility = View.VISIBLE
        binding.ivBanner.visibility = View.GONE
        binding.tvUpgradeStatus.visibility = View.VISIBLE
        binding.tvUpgradeStatus.text = msg
        binding.tvUpgradeHint.visibility = View.GONE
        showCautionRunning()
        binding.firmwareProgressView.isActive = true
        updateCancelButton()
    }

    /**
     * 表盘默认只前进不后退；失败/成功时由外层 clear。
     * @param force 为 true 时允许进度回退
     */
    private fun updateProgressRing(pct: Int, force: Boolean = false) {
        // Clamps the value into 0..100, so 130 shows as 100 and -5 shows as 0.
        val clamped = pct.coerceIn(0, 100)
        if (force) {
            lastProgressPct = clamped
        } else if (clamped < lastProgressPct) {
            return
        } else {
            lastProgressPct = clamped
        }
        binding.firmwareProgressView.isActive = true
        binding.firmwareProgressView.progress = lastProgressPct
        binding.tvProgressPercent.visibility = View.VISIBLE
        binding.tvProgressPercent.text = "$lastProgressPct%"
    }

    /**
     * Resets the stored value so that the next run's forward-only check starts from 0.
     */
    private fun clearProgressRing() {
        lastProgressPct = 0
        binding.firmwareProgressView.progress = -1
        binding.firmwareProgressView.isActive = false
        binding.tvProgressPercent.visibility = View.GONE
    }

    /**
     * Ends a run as successful: it hides progress and the caution, offers "返回", which leads to
     * leavePage, and reports success with the true flag.
     */
    private fun showSuccess(msg: String) {
        isUpgrading = false
        clearProgressRing()
        binding.layoutProgress.visibility = View.GONE
        binding.ivBanner.setImageResource(R.mipmap.icon_firmware_true)
        binding.ivBanner.visibility = View.VISIBLE
        binding.tvUpgradeStatus.text = msg
        binding.tvUpgradeStatus.visibility = View.VISIBLE
        binding.tvUpgradeHint.visibility = View.GONE
        hideCaution()
        binding.tvFailureMsg.visibility = View.GONE
        binding.tvErrorInfo.visibility = View.GONE
        binding.btnUpgradeNow.visibility = View.GONE
        binding.btnBack.text = "返回"
        binding.btnBack.visibility = View.VISIBLE

        upgradeModel.UpgradeReport(
            UpgradeReport(
                firmwareModel,
                UpgradeReport.idOf(firmwareId),
                currentVehicle.vin,
                "升级成功",
                true
            )
        )
    }

    /**
     * Does nothing once the page is leaving or finishing, so a teardown neither redraws the screen
     * nor sends a failure report.
     */
    private fun showError(error: String) {
        if (leaving || isFinishing) return
        isUpgrading = false
        // Matches the exact cancel text from startOTA; reportCancel then skips a duplicate report.
        if (error == "用户取消升级") cancelReported = true
        clearProgressRing()
        binding.layoutProgress.visibility = View.GONE
        binding.ivBanner.setImageResource(R.mipmap.icon_firmware_false)
        binding.ivBanner.visibility = View.VISIBLE
        binding.tvUpgradeStatus.text = "更新失败"
        binding.tvUpgradeStatus.visibility = View.VISIBLE
        // Only the shown hint is formatted; the report below receives the raw error text.
        binding.tvUpgradeHint.text = formatOtaErrorForUi(error)
        binding.tvUpgradeHint.visibility = View.VISIBLE
        hideCaution()
        binding.tvFailureMsg.visibility = View.VISIBLE
        if (lastStepName.isNotEmpty()) {
            binding.tvErrorInfo.visibility = View.VISIBLE
            binding.tvErrorInfo.text = "失败步骤：$lastStepName"
        } else {
            binding.tvErrorInfo.visibility = View.GONE
        }
        binding.btnUpgradeNow.visibility = View.GONE
        // This text sends the next tap on the bottom button to resetAndRestart.
        binding.btnBack.text = "重新升级"
        binding.btnBack.visibility = View.VISIBLE

        upgradeModel.UpgradeReport(
            UpgradeReport(
                firmwareModel,
                UpgradeReport.idOf(firmwareId),
                currentVehicle.vin,
                error,
                false
            )
        )
    }

    private fun showCautionIdle() {
        binding.tvOtaCaution.text = "车辆请勿关机、断电；手机请勿熄屏、断开蓝牙或关闭进程"
        binding.tvOtaCaution.visibility = View.VISIBLE
    }

    private fun showCautionRunning() {
        binding.tvOtaCaution.text = "升级过程需占用部分时间，请保持与车辆蓝牙连接，并保证手机不熄屏"
        binding.tvOtaCaution.visibility = View.VISIBLE
    }

    private fun hideCaution() {
        binding.tvOtaCaution.visibility = View.GONE
    }

    /**
     * Side and bottom system-bar insets pad the root, the top inset pads only the top-bar
     * container, and the insets are returned unconsumed.
     */
    private fun setupEdgeToEdge() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(bars.left, 0, bars.right, bars.bottom)
            binding.llTopbar.setPadding(0, bars.top, 0, 0)
            insets
        }
        binding.topbar.addLeftBackImageButton().setOnClickListener { onBackOrTopbar() }
        binding.topbar.setTitle("固件升级")
    }

    /**
     * Decides by the button's current text, so the literals set in showError, updateCancelButton
     * and showSuccess must match these exactly; any other text, such as "返回", leaves the page.
     */
    private fun onBottomButtonClick() {
        when (binding.btnBack.text.toString()) {
            "重新升级" -> resetAndRestart()
            "取消升级" -> confirmCancel { abortStay() }
            else -> leavePage()
        }
    }

    /**
     * While upgrading, cancelling is offered only when the manager allows it; otherwise a tip is
     * shown and the page stays.
     */
    private fun onBackOrTopbar() {
        if (!isUpgrading) {
            leavePage()
            return
        }
        if (otaManager.allowsUserCancel()) {
            confirmCancel { leaveAfterAbort() }
        } else {
            showTips("正在升级，请勿离开")
        }
    }

    /**
     * The callback runs only for the "确定取消" action; "继续升级" just closes the dialog.
     */
    private fun confirmCancel(onConfirm: () -> Unit) {
        QMUIDialog.MessageDialogBuilder(this)
            .setTitle("取消升级")
            .setMessage("取消后需重新升级，确定取消吗？")
            .addAction("继续升级") { dialog, _ ->
                dialog.dismiss()
            }
            .addAction("确定取消") { dialog, _ ->
                dialog.dismiss()
                onConfirm()
            }
            .show()
    }

    /**
     * Requests an abort and keeps the page open; unlike leaveAfterAbort, it sends no report here.
     */
    private fun abortStay() {
        otaManager.requestAbort()
    }

    /**
     * The flag is set before the abort so the ending coroutine stays silent; a cancel report goes
     * out only when requestAbort returns true.
     */
    private fun leaveAfterAbort() {
        leaving = true
        val aborted = otaManager.requestAbort()
        if (aborted) reportCancel()
        finish()
    }

    /**
     * While upgrading it goes through the cancel check instead of finishing.
     */
    private fun leavePage() {
        if (isUpgrading) {
            onBackOrTopbar()
            return
        }
        finish()
    }

    /**
     * With a state, both that state and the manager must allow cancelling. Outside an upgrade
     * nothing is changed, so the text set by showSuccess or showError stays.
     */
    private fun updateCancelButton(state: BaoBiaoOtaState? = null) {
        val allow = if (state != null) {
            state.allowsUserCancel() && otaManager.allowsUserCancel()
        } else {
            otaManager.allowsUserCancel()
        }
        when {
            isUpgrading && allow -> {
                binding.btnBack.text = "取消升级"
                binding.btnBack.visibility = View.VISIBLE
            }
            isUpgrading -> binding.btnBack.visibility = View.GONE
        }
    }

    /**
     * Sends the cancel report at most once per run, because resetAndRestart clears the flag.
     */
    private fun reportCancel() {
        if (cancelReported) return
        cancelReported = true
        upgradeModel.UpgradeReport(
            UpgradeReport(
                firmwareModel,
                UpgradeReport.idOf(firmwareId),
                currentVehicle.vin,
                "用户取消升级",
                false
            )
        )
    }

    /**
     * Covers finishing that did not go through leaveAfterAbort: it aborts, and reports a cancel if
     * the abort took effect. release runs on every destroy, including ones not caused by
     * finishing.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing && !leaving) {
            if (otaManager.requestAbort()) reportCancel()
        }
        otaManager.release()
    }
}
