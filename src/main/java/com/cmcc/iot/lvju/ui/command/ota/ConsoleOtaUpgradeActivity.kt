/*
 * Runs a firmware upgrade of the vehicle's instrument console through ConsoleOtaManager and
 * reports the result through UpgradeModel. onCreate reads the firmware item, model and id from the
 * intent and the current vehicle from a global JSON value, then registers the manager's state and
 * progress callbacks. startOTA checks Bluetooth and the package file, then launches a lifecycle
 * coroutine that suspends in otaManager.start; the outcome ends in showSuccess or showError, which
 * clear the ring and send a report. The flags isUpgrading, leaving and cancelReported are shared
 * by the button, back and destroy paths, and they keep failure UI from showing after leaving and
 * keep a cancel from being reported twice.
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
import com.cmcc.iot.lvju.databinding.ActivityFirmwareUpgradeDetailBinding
import com.cmcc.iot.lvju.entity.FirmwareItem
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.ota.ConsoleOtaManager
import com.cmcc.iot.lvju.ota.ConsoleOtaState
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
 * 仪表 OTA 升级界面：复用固件升级详情布局与 [ConsoleOtaManager]。
 */
class ConsoleOtaUpgradeActivity : AppBaseActivity() {

    private lateinit var binding: ActivityFirmwareUpgradeDetailBinding
    /**
     * When this is null, no info is shown and startOTA returns without doing anything.
     */
    private var firmwareItem: FirmwareItem? = null
    private var firmwareModel: String? = null
    private var firmwareId: Long? = null
    private lateinit var currentVehicle: VehicleInfo
    private val upgradeModel: UpgradeModel by viewModels()

    /**
     * Set true only in startOTA and cleared by showSuccess, showError and resetAndRestart; it
     * blocks a second start and decides whether back means leave or cancel.
     */
    private var isUpgrading = false
    /**
     * Set only in leaveAfterAbort; while true, showError does nothing, a cancelled run rethrows,
     * and onDestroy skips its own cancel report.
     */
    private var leaving = false
    /**
     * Keeps reportCancel and the cancel path of showError from both sending a cancel report for
     * the same run.
     */
    private var cancelReported = false
    /**
     * Records whether the Erasing state was seen in this run, which decides if transfer progress
     * is squeezed into the 10–100 band.
     */
    private var consoleHasErase = false
    private var lastConsoleState: ConsoleOtaState = ConsoleOtaState.Idle
    private var lastStepName = ""
    /**
     * The last value drawn on the ring, so renderProgress can refuse to move it backwards.
     */
    private var lastProgressPct = 0
    /**
     * Restored by resetAndRestart so the idle screen shows the same hint text as on first open.
     */
    private var idleHintText: CharSequence = ""

    /**
     * One manager per page; it is released in onDestroy.
     */
    private val otaManager = ConsoleOtaManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFirmwareUpgradeDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        setupEdgeToEdge()

        firmwareItem = intent.getSerializableExtra("firmwareItem") as? FirmwareItem
        firmwareItem?.let { showFirmwareInfo(it) }
        firmwareModel = intent.getStringExtra("firmwareModel")
        firmwareId = UpgradeReport.idOf(
            intent.getLongExtra("firmwareId", -1L)
        )

        // If parsing yields null, a default VehicleInfo is used, so currentVehicle.vin can be read
        // in every report.
        currentVehicle = parseJson(getGlobal("current_vehicle", "").toString(), VehicleInfo::class.java)
            ?: VehicleInfo()

        // Only a tip here; startOTA checks the connection again and blocks the start.
        if (!BluetoothDeviceManager.getInstance().isConnected) {
            showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
        }

        setupOtaCallbacks()
        binding.showOtaCautionIdle()
        // Read after showOtaCautionIdle so the saved text is whatever that call leaves in the
        // hint.
        idleHintText = binding.tvUpgradeHint.text
        binding.btnUpgradeNow.setOnClickListener { startOTA() }
        binding.btnBack.setOnClickListener { onBottomButtonClick() }
        // System back goes through the same confirm-or-block logic as the top bar, so a running
        // upgrade can't be left by accident.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackOrTopbar()
            }
        })
    }

    private fun showFirmwareInfo(item: FirmwareItem) {
        binding.tvFirmwareName.text = item.name
        // Replaces the ISO date-time separator "T" with a space for display.
        binding.tvFirmwareDate.text = item.onlineTime.replace("T", " ")
        binding.tvCurrentVersion.text = "当前版本：${item.currentVersion}"
        binding.tvUpgradeVersion.text = "最新版本：${item.upgradeVersion}"
        binding.tvFileSize.text = "版本大小：${item.fileSize}"
        binding.tvUpdateDesc.text = "更新说明：${item.updateDesc}"
    }

    private fun setupOtaCallbacks() {
        // Each state change first records the state and step name that mapConsoleProgress and
        // showError read later, then updates the text and ring, then the cancel button.
        otaManager.onStateChange = { state ->
            lastConsoleState = state
            if (state == ConsoleOtaState.Preparing) {
                // A new run starts with no erase seen.
                consoleHasErase = false
            }
            if (state == ConsoleOtaState.Erasing) {
                consoleHasErase = true
            }
            lastStepName = when (state) {
                ConsoleOtaState.Preparing -> "准备固件"
                ConsoleOtaState.SendingUpgrade -> "下发升级指令"
                ConsoleOtaState.Erasing -> "擦除目标扇区"
                ConsoleOtaState.SendingData -> "传输固件"
                ConsoleOtaState.Verifying -> "校验固件"
                ConsoleOtaState.Reconnecting -> "重新连接设备"
                ConsoleOtaState.WaitingBurn -> "等待烧写"
                ConsoleOtaState.Success -> "升级成功"
                ConsoleOtaState.Failed -> "升级失败"
                else -> ""
            }
            when (state) {
                ConsoleOtaState.Preparing -> {
                    showProgress("准备固件...")
                    // allowDecrease lets the ring drop back to 0 from an earlier run's value.
                    renderProgress(0, allowDecrease = true)
                }
                ConsoleOtaState.SendingUpgrade -> {
                    showProgress("下发升级指令...")
                    // Without allowDecrease this only has an effect when the ring is still at 0,
                    // because renderProgress never lowers it.
                    renderProgress(0)
                }
                ConsoleOtaState.Erasing -> {
                    showProgress("正在擦除目标扇区...")
                    renderProgress(0)
                }
                ConsoleOtaState.SendingData -> {
                    showProgress("正在传输固件...")
                    // After an erase the ring starts transfer at 10, the top of the erase band;
                    // without one, transfer starts at its own first progress report.
                    if (consoleHasErase) renderProgress(10)
                }
                ConsoleOtaState.Verifying -> {
                    showProgress("正在校验固件...")
                    // Verifying, reconnecting and burning all hold the ring at 100.
                    renderProgress(100)
                }
                ConsoleOtaState.Reconnecting -> {
                    showProgress("正在重新连接设备...")
                    renderProgress(100)
                }
                ConsoleOtaState.WaitingBurn -> {
                    showProgress("正在烧写固件...")
                    renderProgress(100)
                }
                else -> {}
            }
            updateCancelButton(state)
        }
        // The hint shows the manager's raw percent while the ring shows the mapped value;
        // allowDecrease is needed because a mapped value can be lower than the last drawn one.
        otaManager.onProgress = { percent, message ->
            binding.tvUpgradeHint.visibility = View.VISIBLE
            binding.tvUpgradeHint.text = "$message（${percent}%）"
            renderProgress(mapConsoleProgress(percent), allowDecrease = true)
        }
    }

    private fun startOTA() {
        // Double taps and a missing firmware item are ignored silently.
        if (isUpgrading) return
        val item = firmwareItem ?: return
        if (!BluetoothDeviceManager.getInstance().isConnected) {
            showError("蓝牙未连接，请先连接车辆蓝牙")
            return
        }
        val path = item.localFilePath
        if (path.isEmpty()) {
            showError("升级包文件路径为空")
            return
        }
        if (!File(path).exists()) {
            showError("升级包文件不存在")
            return
        }

        // Flags are reset before launching so the first state callback sees a fresh run.
        isUpgrading = true
        consoleHasErase = false
        lastConsoleState = ConsoleOtaState.Idle
        binding.btnUpgradeNow.visibility = View.GONE
        binding.ivBanner.visibility = View.GONE
        binding.layoutProgress.visibility = View.VISIBLE
        binding.tvUpgradeStatus.visibility = View.VISIBLE
        binding.showOtaCautionRunning(item.firmwareType)
        renderProgress(0, allowDecrease = true)

        // lifecycleScope cancels this coroutine when the page is destroyed; that reaches the
        // CancellationException branch with isActive false and is rethrown.
        lifecycleScope.launch {
            try {
                // Returning normally from start is the only path to showSuccess; any thrown
                // exception ends in showError.
                otaManager.start(item)
                showSuccess("升级成功")
            } catch (e: CancellationException) {
                // TimeoutCancellationException is a CancellationException, so it lands here and
                // must be told apart from a user cancel. When the page is leaving or finishing, or
                // the scope itself was cancelled, the exception is rethrown so the coroutine ends
                // as cancelled. No failure UI or report is produced in that case.
                if (leaving || isFinishing || !isActive) throw e
                if (e is TimeoutCancellationException) {
                    showError(e.message ?: "等待设备回复超时")
                } else {
                    showError("用户取消升级")
                }
            } catch (e: Exception) {
                // Other failures pass their message to showError, which formats it with
                // formatOtaErrorForUi.
                showError(e.message ?: "升级失败")
            }
        }
    }

    /**
     * Returns the page to its idle look without starting a new run; the user must tap the upgrade
     * button again.
     */
    private fun resetAndRestart() {
        isUpgrading = false
        cancelReported = false
        leaving = false
        clearProgressRing()
        // Called after the flags are cleared so the manager is also told to stop any leftover
        // work.
        otaManager.requestAbort()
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
    }

    /**
     * Runs on every state change; it hides the hint, which the next onProgress call shows again.
     */
    private fun showProgress(msg: String) {
        binding.layoutProgress.visibility = View.VISIBLE
        binding.ivBanner.visibility = View.GONE
        binding.tvUpgradeStatus.visibility = View.VISIBLE
        binding.tvUpgradeStatus.text = msg
        binding.tvUpgradeHint.visibility = View.GONE
        // Falls back to firmware type 2 when no item is present.
        binding.showOtaCautionRunning(firmwareItem?.firmwareType ?: 2)
        binding.firmwareProgressView.isActive = true
        updateCancelButton()
    }

    /**
     * Maps manager percent to ring percent: erase fills 0–10 and transfer after an erase fills
     * 10–100. For example, Erasing at 50 gives 5, SendingData at 50 gives 10 + 45 = 55 after an
     * erase, and stays 50 without one.
     */
    private fun mapConsoleProgress(percent: Int): Int {
        val p = percent.coerceIn(0, 100)
        return when (lastConsoleState) {
            ConsoleOtaState.Erasing -> p * 10 / 100
            ConsoleOtaState.SendingData -> if (consoleHasErase) 10 + p * 90 / 100 else p
            else -> p
        }
    }

    /**
     * Clamps to 0–100 and ignores a lower value unless allowDecrease is set. For example, after 55
     * a call with 30 is dropped, while a call with 120 draws 100.
     */
    private fun renderProgress(percent: Int, allowDecrease: Boolean = false) {
        val p = percent.coerceIn(0, 100)
        if (!allowDecrease && p < lastProgressPct) return
        lastProgressPct = p
        binding.firmwareProgressView.isActive = true
        binding.firmwareProgressView.progress = p
        binding.tvProgressPercent.visibility = View.VISIBLE
        binding.tvProgressPercent.text = "$p%"
    }

    /**
     * A progress of -1 with isActive false clears the ring; the mapping state is reset too, so the
     * next run starts clean.
     */
    private fun clearProgressRing() {
        lastProgressPct = 0
        consoleHasErase = false
        lastConsoleState = ConsoleOtaState.Idle
        binding.firmwareProgressView.progress = -1
        binding.firmwareProgressView.isActive = false
        binding.tvProgressPercent.visibility = View.GONE
    }

    /**
     * Sends a success report with the fixed text and a true flag, and turns the bottom button into
     * "返回", which onBottomButtonClick treats as leave.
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
        binding.hideOtaCaution()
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
                true,
            )
        )
    }

    private fun showError(error: String) {
        // After leaveAfterAbort or while finishing, no failure screen is shown and no report is
        // sent.
        if (leaving || isFinishing) return
        isUpgrading = false
        // Matching this exact text marks the cancel as reported, so a later reportCancel won't
        // send it again.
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
        // Names the last step reached before the failure, taken from the state callback.
        if (lastStepName.isNotEmpty()) {
            binding.tvErrorInfo.visibility = View.VISIBLE
            binding.tvErrorInfo.text = "失败步骤：$lastStepName"
        } else {
            binding.tvErrorInfo.visibility = View.GONE
        }
        binding.btnUpgradeNow.visibility = View.GONE
        // This label is what onBottomButtonClick matches to offer a restart.
        binding.btnBack.text = "重新升级"
        binding.btnBack.visibility = View.VISIBLE
        upgradeModel.UpgradeReport(
            UpgradeReport(
                firmwareModel,
                UpgradeReport.idOf(firmwareId),
                currentVehicle.vin,
                error,
                false,
            )
        )
    }

    private fun setupEdgeToEdge() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The top inset goes to the top bar container instead of the root, so the bar's
            // background reaches under the status bar.
            v.setPadding(bars.left, 0, bars.right, bars.bottom)
            binding.llTopbar.setPadding(0, bars.top, 0, 0)
            insets
        }
        binding.topbar.addLeftBackImageButton().setOnClickListener { onBackOrTopbar() }
        binding.topbar.setTitle("固件升级")
    }

    /**
     * Dispatches on the button's current label, so the labels set in showSuccess, showError and
     * updateCancelButton must match these strings exactly.
     */
    private fun onBottomButtonClick() {
        when (binding.btnBack.text.toString()) {
            "重新升级" -> resetAndRestart()
            "取消升级" -> confirmCancel { abortStay() }
            else -> leavePage()
        }
    }

    /**
     * When idle the page closes; during a cancellable step the user must confirm; otherwise the
     * page stays and shows a tip.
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

    private fun confirmCancel(onConfirm: () -> Unit) {
        QMUIDialog.MessageDialogBuilder(this)
            .setTitle("取消升级")
            .setMessage("取消后需重新升级，确定取消吗？")
            .addAction("继续升级") { dialog, _ -> dialog.dismiss() }
            .addAction("确定取消") { dialog, _ ->
                dialog.dismiss()
                // Runs only for the confirm action; "继续升级" just closes the dialog.
                onConfirm()
            }
            .show()
    }

    /**
     * Only asks the manager to stop; the page stays open and nothing is reported here.
     */
    private fun abortStay() {
        otaManager.requestAbort()
    }

    private fun leaveAfterAbort() {
        // Set before aborting so the cancelled coroutine rethrows and showError stays silent while
        // the page closes.
        leaving = true
        // A cancel is reported only when requestAbort returns true.
        if (otaManager.requestAbort()) reportCancel()
        finish()
    }

    /**
     * During an upgrade, the bottom button's leave path still goes through the same cancel check
     * as back.
     */
    private fun leavePage() {
        if (isUpgrading) {
            onBackOrTopbar()
            return
        }
        finish()
    }

    private fun updateCancelButton(state: ConsoleOtaState? = null) {
        // With a state, both the state and the manager must allow cancelling; without one, only
        // the manager is asked.
        val canCancel = if (state != null) {
            state.allowsUserCancel() && otaManager.allowsUserCancel()
        } else {
            otaManager.allowsUserCancel()
        }
        // When not upgrading, the button is left as the success or failure screen set it.
        if (isUpgrading && canCancel) {
            binding.btnBack.text = "取消升级"
            binding.btnBack.visibility = View.VISIBLE
        } else if (isUpgrading) {
            binding.btnBack.visibility = View.GONE
        }
    }

    private fun reportCancel() {
        if (cancelReported) return
        cancelReported = true
        upgradeModel.UpgradeReport(
            UpgradeReport(
                firmwareModel,
                UpgradeReport.idOf(firmwareId),
                currentVehicle.vin,
                "用户取消升级",
                false,
            )
        )
    }

    /**
     * Covers a finish that didn't go through leaveAfterAbort: if an abort is accepted, a cancel
     * report is sent before the manager is released.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing && !leaving && otaManager.requestAbort()) reportCancel()
        otaManager.release()
    }
}
