/*
 * Runs a batch firmware upgrade screen. The firmware list from the intent goes to
 * BatchOtaViewModel.preview, and each uiState emission then picks one of three layouts: idle,
 * running or finished. Start and retry hand the OtaViewModel to the batch view model, and that
 * OtaViewModel's wifiCredentials open a manual-connection dialog. Results go out through
 * UpgradeModel once per distinct key kept in lastReportedKeys. Back, top bar and bottom button all
 * go through phase-aware handlers, so a running upgrade can't be left without a cancel
 * confirmation.
 */
package com.cmcc.iot.lvju.ui.command.ota

import android.annotation.SuppressLint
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
import com.cmcc.iot.lvju.databinding.ActivityBatchOtaUpgradeBinding
import com.cmcc.iot.lvju.entity.FirmwareItem
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.ota.BatchItemStatus
import com.cmcc.iot.lvju.ota.BatchOtaPhase
import com.cmcc.iot.lvju.ota.BatchOtaTask
import com.cmcc.iot.lvju.ota.BatchOtaUiState
import com.cmcc.iot.lvju.ota.BatchOtaViewModel
import com.cmcc.iot.lvju.ota.OtaViewModel
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.parseJson
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.model.ble.BluetoothDeviceManager
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

class BatchOtaUpgradeActivity : AppBaseActivity() {

    private lateinit var binding: ActivityBatchOtaUpgradeBinding
    private val batchViewModel: BatchOtaViewModel by viewModels()
    private val meterOta: OtaViewModel by viewModels()
    /**
     * Used only to send upgrade reports; its msg emissions just hide the loading tip.
     */
    private val upgradeModel: UpgradeModel by viewModels()

    /**
     * Parsed in onCreate from a global JSON string, falling back to an empty VehicleInfo when
     * parsing gives null, so vin may come from a default object.
     */
    private lateinit var currentVehicle: VehicleInfo
    /**
     * Keys already reported, built as firmwareType-upgradeVersion-status, or with a cancel suffix
     * such as 2-1.0.3-cancel, so the same outcome is never sent twice.
     */
    private var lastReportedKeys = emptySet<String>()
    /**
     * Set only by leaveAfterAbort, so onDestroy does not send a second cancel report for the same
     * exit.
     */
    private var leaving = false

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBatchOtaUpgradeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        setupEdgeToEdge()

        // The safe cast gives null when the extra is missing or of another type; a null sources
        // list is passed on to preview unchanged.
        val items = intent.getSerializableExtra("firmwareItems") as? ArrayList<FirmwareItem>
        val sources = intent.getSerializableExtra("firmwareSources") as? ArrayList<com.cmcc.iot.lvju.ota.FirmwareVersionInfo>
        // A missing or empty list finishes the screen before any state, observer or listener is
        // set up.
        if (items.isNullOrEmpty()) {
            showTips("暂无需要升级的固件")
            finish()
            return
        }

        val vehicleStr = getGlobal("current_vehicle", "").toString()
        currentVehicle = parseJson(vehicleStr, VehicleInfo::class.java) ?: VehicleInfo()

        // Builds the idle state from the passed firmware before the observers are attached.
        batchViewModel.preview(items, sources)
        observeState()

        binding.btnUpgradeNow.setOnClickListener {
            batchViewModel.start(meterOta)
        }
        binding.btnBack.setOnClickListener {
            onBottomButtonClick()
        }

        // Registered enabled, so system back always goes through onBackOrTopbar rather than
        // finishing directly.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackOrTopbar()
            }
        })

        checkAndRequestLocationPermission()
    }

    /**
     * The empty body means calls to connectToWifi on this activity do nothing.
     */
    override fun connectToWifi() {
    }

    @SuppressLint("SetTextI18n")
    private fun observeState() {
        // currentItem is refreshed on every emission before the phase branch, so the details stay
        // current while the phase is unchanged; other phases leave the layout as it is.
        safeObserve(batchViewModel.uiState, this) { state ->
            state.currentItem?.let { showFirmwareInfo(it) }
            when (state.phase) {
                BatchOtaPhase.Idle -> showIdle(state)
                BatchOtaPhase.Running -> showRunning(state)
                BatchOtaPhase.Finished -> showFinished(state)
                else -> Unit
            }
        }

        // Null credentials show nothing, and each non-null emission opens a new dialog.
        safeObserve(meterOta.wifiCredentials, this) { credentials ->
            if (credentials != null) {
                QMUIDialog.MessageDialogBuilder(this)
                    .setTitle("WiFi连接失败，请手动连接")
                    .setMessage("WiFi账号：${credentials.first}\nWiFi密码：${credentials.second}")
                    .addAction("确定") { dialog, _ -> dialog.dismiss() }
                    .show()
            }
        }

        // Any message, whatever its content, only hides the loading tip.
        safeObserve(upgradeModel.msg, this) {
            hideTipLoading()
        }
    }

    /**
     * Idle shows the pending list and the start button and hides the bottom button, so only the
     * start button can act.
     */
    @SuppressLint("SetTextI18n")
    private fun showIdle(state: BatchOtaUiState) {
        binding.firmwareProgressView.isActive = false
        binding.layoutProgress.visibility = View.GONE
        binding.ivBanner.setImageResource(R.mipmap.icon_firmware)
        binding.ivBanner.visibility = View.VISIBLE
        binding.tvUpgradeStatus.visibility = View.GONE
        binding.tvUpgradeHint.visibility = View.VISIBLE
        binding.tvUpgradeHint.text = state.hintText
        binding.showOtaCautionIdle()
        binding.tvFailureMsg.visibility = View.GONE
        binding.tvErrorInfo.visibility = View.GONE
        binding.tvProgressPercent.visibility = View.GONE
        binding.layoutFirmwareInfo.visibility = View.GONE
        binding.showUpdateListCard()
        binding.bindUpdateList(layoutInflater, state.tasks)
        binding.btnUpgradeNow.visibility = View.VISIBLE
        binding.btnBack.visibility = View.GONE
    }

    @SuppressLint("SetTextI18n")
    private fun showRunning(state: BatchOtaUiState) {
        binding.btnUpgradeNow.visibility = View.GONE
        binding.ivBanner.visibility = View.GONE
        binding.layoutProgress.visibility = View.VISIBLE
        binding.firmwareProgressView.isActive = true
        binding.tvUpgradeStatus.visibility = View.VISIBLE
        binding.tvUpgradeStatus.text = state.statusText
        binding.tvProgressPercent.visibility = View.VISIBLE
        binding.tvProgressPercent.text = "${state.overallProgress}%"
        if (state.hintText.isNotEmpty()) {
            binding.tvUpgradeHint.visibility = View.VISIBLE
            binding.tvUpgradeHint.text = state.hintText
        } else {
            binding.tvUpgradeHint.visibility = View.GONE
        }
        // Type 3 is used when no item is current.
        binding.showOtaCautionRunning(state.currentItem?.firmwareType ?: 3)
        binding.tvFailureMsg.visibility = View.GONE
        binding.tvErrorInfo.visibility = View.GONE
        binding.hideUpdateListCard()
        binding.layoutFirmwareInfo.visibility = View.VISIBLE
        // The label set here is the one onBottomButtonClick compares to decide that a tap means
        // cancel.
        if (state.canCancel) {
            binding.btnBack.text = "取消升级"
            binding.btnBack.visibility = View.VISIBLE
        } else {
            binding.btnBack.visibility = View.GONE
        }
    }

    /**
     * The banner shows the success icon if any task succeeded. The list card appears only when all
     * of them succeeded; otherwise the hint explains the outcome.
     */
    @SuppressLint("SetTextI18n")
    private fun showFinished(state: BatchOtaUiState) {
        binding.firmwareProgressView.isActive = false
        binding.layoutProgress.visibility = View.GONE
        binding.tvProgressPercent.visibility = View.GONE
        binding.ivBanner.setImageResource(
            if (state.anySuccess) R.mipmap.icon_firmware_true else R.mipmap.icon_firmware_false
        )
        binding.ivBanner.visibility = View.VISIBLE
        binding.tvUpgradeStatus.visibility = View.VISIBLE
        binding.tvUpgradeStatus.text = state.statusText
        binding.layoutFirmwareInfo.visibility = View.GONE
        if (state.allSuccess) {
            binding.tvUpgradeHint.visibility = View.GONE
            binding.showUpdateListCard()
            binding.bindUpdateList(layoutInflater, state.tasks)
        } else {
            binding.tvUpgradeHint.visibility = View.VISIBLE
            binding.tvUpgradeHint.text = state.hintText
            binding.hideUpdateListCard()
        }
        binding.hideOtaCaution()
        // The failure view is shown only when retry is possible, but its text is cleared; the
        // details go to tvErrorInfo.
        binding.tvFailureMsg.visibility = if (state.canRetry) View.VISIBLE else View.GONE
        binding.tvFailureMsg.text = ""
        binding.tvErrorInfo.visibility = View.VISIBLE
        binding.tvErrorInfo.text = state.hintText
        binding.btnUpgradeNow.visibility = View.GONE
        binding.btnBack.visibility = View.VISIBLE
        // The label doubles as the mode of the bottom button: retry restarts the failed items, and
        // return leaves.
        binding.btnBack.text = if (state.canRetry) "重试" else "返回"
        // Runs on every Finished emission; the keys stop repeat reports when the same state is
        // delivered again.
        reportTasks(state.tasks)
    }

    @SuppressLint("SetTextI18n")
    private fun showFirmwareInfo(item: FirmwareItem) {
        binding.tvFirmwareName.text = item.name
        // Turns the date-time separator T into a space for display.
        binding.tvFirmwareDate.text = item.onlineTime.replace("T", " ")
        binding.tvCurrentVersion.text = "当前版本：${item.currentVersion}"
        binding.tvUpgradeVersion.text = "最新版本：${item.upgradeVersion}"
        binding.tvFileSize.text = "版本大小：${item.fileSize}"
        binding.tvUpdateDesc.text = "更新说明：${item.updateDesc}"
    }

    /**
     * Each task is reported once per firmware type, version and status. Success sends a fixed
     * message; any other status sends the task's own message with success false.
     */
    private fun reportTasks(tasks: List<BatchOtaTask>) {
        for (task in tasks) {
            val key = "${task.item.firmwareType}-${task.item.upgradeVersion}-${task.status}"
            if (key in lastReportedKeys) continue
            lastReportedKeys = lastReportedKeys + key
            val success = task.status == BatchItemStatus.Success
            upgradeModel.UpgradeReport(
                UpgradeReport(
                    task.firmwareModel,
                    UpgradeReport.idOf(task.firmwareId),
                    currentVehicle.vin,
                    if (success) "升级成功" else task.message,
                    success
                )
            )
        }
    }

    /**
     * The root takes the left, right and bottom insets, while the top inset becomes padding on the
     * top bar so its content sits below the status bar. The insets are returned unconsumed.
     */
    private fun setupEdgeToEdge() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            binding.llTopbar.setPadding(
                0,
                systemBars.top,
                0,
                0
            )
            insets
        }

        binding.topbar.addLeftBackImageButton().setOnClickListener {
            onBackOrTopbar()
        }
        binding.topbar.setTitle("一键升级")
    }

    /**
     * Both the phase and the button label must match, so a stale label can't trigger the wrong
     * action. Cancel here keeps the user on the page. Retry clears the keys so the retried tasks
     * are reported again even when their keys repeat.
     */
    private fun onBottomButtonClick() {
        val state = batchViewModel.uiState.value
        if (state?.phase == BatchOtaPhase.Running && binding.btnBack.text.toString() == "取消升级") {
            confirmCancel { abortStay() }
            return
        }
        if (state?.canRetry == true && binding.btnBack.text.toString() == "重试") {
            lastReportedKeys = emptySet()
            batchViewModel.retryFailed(meterOta)
            return
        }
        leavePage()
    }

    /**
     * During a run, a cancellable upgrade asks for confirmation and then leaves; otherwise a tip
     * is shown and the page stays open.
     */
    private fun onBackOrTopbar() {
        val state = batchViewModel.uiState.value
        if (state != null && state.phase == BatchOtaPhase.Running) {
            if (state.canCancel) {
                confirmCancel { leaveAfterAbort() }
            } else {
                showTips("正在升级，请勿离开")
            }
            return
        }
        leavePage()
    }

    /**
     * Only the confirm action runs the callback; the other action just closes the dialog.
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

    private fun abortStay() {
        batchViewModel.cancel()
    }

    /**
     * The task that cancel returns, if any, is reported as a user cancel before finishing.
     */
    private fun leaveAfterAbort() {
        leaving = true
        reportAbortIfNeeded(batchViewModel.cancel())
        finish()
    }

    /**
     * Reached when neither bottom-button branch applies; a running phase is sent back through
     * onBackOrTopbar so the cancel rules still hold.
     */
    private fun leavePage() {
        val state = batchViewModel.uiState.value
        if (state?.phase == BatchOtaPhase.Running) {
            onBackOrTopbar()
            return
        }
        finish()
    }

    /**
     * The cancel suffix keeps this report apart from status reports, at most once per firmware
     * type and version.
     */
    private fun reportAbortIfNeeded(task: BatchOtaTask?) {
        val t = task ?: return
        val key = "${t.item.firmwareType}-${t.item.upgradeVersion}-cancel"
        if (key in lastReportedKeys) return
        lastReportedKeys = lastReportedKeys + key
        upgradeModel.UpgradeReport(
            UpgradeReport(
                t.firmwareModel,
                UpgradeReport.idOf(t.firmwareId),
                currentVehicle.vin,
                "用户取消升级",
                false
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // When the activity is not finishing, such as on recreation, the view models are kept and
        // no cleanup runs.
        if (!isFinishing) return
        meterOta.disconnectWifi()
        // leaveAfterAbort has already cancelled and reported, so this runs only for other exits.
        if (!leaving) {
            reportAbortIfNeeded(batchViewModel.cancel())
        }
        meterOta.reset()
        // Passes 0 to the Bluetooth device manager's WiFi setting after the OTA state is reset.
        BluetoothDeviceManager.getInstance().setDeviceWifiEnable(0)
    }

    companion object
}
