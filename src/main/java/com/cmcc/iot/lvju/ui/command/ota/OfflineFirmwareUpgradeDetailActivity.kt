/*
 * Shows an offline firmware upgrade screen for a list of firmware items passed in the intent,
 * either for one item or for a batch. It asks OfflineOtaViewModel for a preview and then redraws
 * the shared layout from each uiState emission, choosing a renderer by phase (Idle, Running,
 * Finished). The bottom buttons call start, cancel, retry or reset on the view model. System back
 * and the topbar back button go through one guard that blocks or confirms leaving while an upgrade
 * runs. The view model is released only when the activity is really finishing.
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
import com.cmcc.iot.lvju.databinding.ActivityBatchOtaUpgradeBinding
import com.cmcc.iot.lvju.entity.FirmwareItem
import com.cmcc.iot.lvju.ota.BatchOtaPhase
import com.cmcc.iot.lvju.ota.OfflineOtaUiState
import com.cmcc.iot.lvju.ota.OfflineOtaViewModel
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.showTips
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 * 离线固件升级详情页（演示，共用布局 activity_batch_ota_upgrade）
 *
 * 单固件、一键升级均由此页承载；单固件时隐藏更新列表，只显示固件信息。
 */
class OfflineFirmwareUpgradeDetailActivity : AppBaseActivity() {

    /**
     * Assigned first in onCreate; every other method reads it, so none may run before inflation.
     */
    private lateinit var binding: ActivityBatchOtaUpgradeBinding
    /**
     * Activity-scoped view model that outlives configuration changes, which is why onCreate checks
     * its state before calling preview.
     */
    private val viewModel: OfflineOtaViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBatchOtaUpgradeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()

        @Suppress("UNCHECKED_CAST")
        val firmwareItems = intent.getSerializableExtra("firmwareItems") as? ArrayList<FirmwareItem>
        val isBatch = intent.getBooleanExtra("isBatch", false)

        // A null or empty list ends the screen here, before the insets, observers or listeners are
        // set up.
        if (firmwareItems.isNullOrEmpty()) {
            showTips("暂无需要升级的固件")
            finish()
            return
        }

        setupEdgeToEdge(isBatch)

        // 单固件：隐藏更新列表，只展示固件信息
        if (!isBatch) {
            binding.hideUpdateListCard()
            binding.layoutFirmwareInfo.visibility = View.VISIBLE
        }

        // Preview runs only while the state holds no tasks, so a view model that already has tasks
        // (for example one kept across recreation) is not reset.
        if (viewModel.uiState.value?.tasks.isNullOrEmpty()) {
            viewModel.preview(firmwareItems, isBatch)
        }

        observeState()

        // This button is shown only in the Idle renderer, so start is reached only from that
        // phase.
        binding.btnUpgradeNow.setOnClickListener { viewModel.start() }
        binding.btnBack.setOnClickListener { onBottomButtonClick() }

        // The callback is always enabled, so system back never finishes the activity directly and
        // always goes through onBackOrTopbar.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() { onBackOrTopbar() }
        })
    }

    private fun observeState() {
        // Each emission first refreshes the firmware info for the current item, then renders by
        // phase; any other phase leaves the views as they are.
        viewModel.uiState.safeObserve(this) { state ->
            state.currentItem?.let { showFirmwareInfo(it) }
            when (state.phase) {
                BatchOtaPhase.Idle -> showIdle(state)
                BatchOtaPhase.Running -> showRunning(state)
                BatchOtaPhase.Finished -> showFinished(state)
                else -> Unit
            }
        }
    }

    private fun showIdle(state: OfflineOtaUiState) {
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

        // In the Idle phase the batch flag alone decides whether the task list or the single
        // firmware info card is shown.
        if (state.isBatch) {
            // 一键升级：隐藏固件信息，显示升级列表
            binding.layoutFirmwareInfo.visibility = View.GONE
            binding.showUpdateListCard()
            binding.bindUpdateList(layoutInflater, state.tasks)
        } else {
            // 单固件：隐藏更新列表，只显示固件信息
            binding.hideUpdateListCard()
            binding.layoutFirmwareInfo.visibility = View.VISIBLE
        }

        binding.btnUpgradeNow.visibility = View.VISIBLE
        binding.btnBack.visibility = View.GONE
    }

    private fun showRunning(state: OfflineOtaUiState) {
        binding.btnUpgradeNow.visibility = View.GONE
        binding.ivBanner.visibility = View.GONE

        binding.layoutProgress.visibility = View.VISIBLE
        binding.firmwareProgressView.isActive = true
        binding.firmwareProgressView.progress = state.progress

        binding.tvUpgradeStatus.visibility = View.VISIBLE
        binding.tvUpgradeStatus.text = state.statusText
        binding.tvProgressPercent.visibility = View.VISIBLE
        binding.tvProgressPercent.text = "${state.progress}%"
        if (state.hintText.isNotEmpty()) {
            binding.tvUpgradeHint.visibility = View.VISIBLE
            binding.tvUpgradeHint.text = state.hintText
        } else {
            binding.tvUpgradeHint.visibility = View.GONE
        }
        // When there is no current item, the caution text is chosen with firmware type 3.
        binding.showOtaCautionRunning(state.currentItem?.firmwareType ?: 3)

        binding.tvFailureMsg.visibility = View.GONE
        binding.tvErrorInfo.visibility = View.GONE
        // 升级中：隐藏更新列表，显示固件信息
        binding.hideUpdateListCard()
        binding.layoutFirmwareInfo.visibility = View.VISIBLE

        // The label "取消升级" set here is also the key that onBottomButtonClick matches to offer
        // cancellation.
        if (state.canCancel) {
            binding.btnBack.text = "取消升级"
            binding.btnBack.visibility = View.VISIBLE
        } else {
            binding.btnBack.visibility = View.GONE
        }
    }

    /**
     * Single-item results go to their own renderers. For a batch, the banner shows success if any
     * task succeeded, and the firmware info appears only if all tasks succeeded.
     */
    private fun showFinished(state: OfflineOtaUiState) {
        if (!state.isBatch) {
            if (state.allSuccess) showSingleSuccess(state) else showSingleError(state)
            return
        }

        binding.firmwareProgressView.isActive = false
        binding.firmwareProgressView.progress = -1
        binding.layoutProgress.visibility = View.GONE
        binding.tvProgressPercent.visibility = View.GONE

        binding.ivBanner.setImageResource(
            if (state.anySuccess) R.mipmap.icon_firmware_true else R.mipmap.icon_firmware_false
        )
        binding.ivBanner.visibility = View.VISIBLE
        binding.tvUpgradeStatus.visibility = View.VISIBLE
        binding.tvUpgradeStatus.text = state.statusText
        binding.tvUpgradeHint.visibility = View.VISIBLE
        binding.tvUpgradeHint.text = state.hintText

        // 终态：隐藏更新列表，全部成功时显示固件信息
        binding.hideUpdateListCard()
        binding.layoutFirmwareInfo.visibility =
            if (state.allSuccess) View.VISIBLE else View.GONE
        binding.hideOtaCaution()

        binding.tvFailureMsg.visibility = if (state.canRetry) View.VISIBLE else View.GONE
        // The failure line is emptied and shown only when a retry is possible; the details go into
        // tvErrorInfo instead.
        binding.tvFailureMsg.text = ""
        binding.tvErrorInfo.visibility = View.VISIBLE
        binding.tvErrorInfo.text = state.hintText

        binding.btnUpgradeNow.visibility = View.GONE
        binding.btnBack.visibility = View.VISIBLE
        // The button label picks the action in onBottomButtonClick: "重试" retries the failed items,
        // while "返回" falls through to leavePage.
        binding.btnBack.text = if (state.canRetry) "重试" else "返回"
    }

    private fun showSingleSuccess(state: OfflineOtaUiState) {
        binding.firmwareProgressView.isActive = false
        binding.firmwareProgressView.progress = -1
        binding.layoutProgress.visibility = View.GONE
        binding.tvProgressPercent.visibility = View.GONE
        binding.ivBanner.setImageResource(R.mipmap.icon_firmware_true)
        binding.ivBanner.visibility = View.VISIBLE
        binding.tvUpgradeStatus.text = state.statusText
        binding.tvUpgradeStatus.visibility = View.VISIBLE
        binding.tvUpgradeHint.visibility = View.GONE
        binding.hideOtaCaution()
        binding.hideUpdateListCard()
        binding.layoutFirmwareInfo.visibility = View.VISIBLE
        binding.tvFailureMsg.visibility = View.GONE
        binding.tvErrorInfo.visibility = View.GONE
        binding.btnUpgradeNow.visibility = View.GONE
        binding.btnBack.text = "返回"
        binding.btnBack.visibility = View.VISIBLE
    }

    private fun showSingleError(state: OfflineOtaUiState) {
        binding.firmwareProgressView.isActive = false
        binding.firmwareProgressView.progress = -1
        binding.layoutProgress.visibility = View.GONE
        binding.tvProgressPercent.visibility = View.GONE
        binding.ivBanner.setImageResource(R.mipmap.icon_firmware_false)
        binding.ivBanner.visibility = View.VISIBLE
        // The status text is fixed here rather than taken from state.statusText, unlike the
        // success case.
        binding.tvUpgradeStatus.text = "更新失败"
        binding.tvUpgradeStatus.visibility = View.VISIBLE
        binding.tvUpgradeHint.text = state.hintText
        binding.tvUpgradeHint.visibility = View.VISIBLE
        binding.hideOtaCaution()
        binding.hideUpdateListCard()
        binding.layoutFirmwareInfo.visibility = View.GONE
        binding.tvFailureMsg.visibility = View.VISIBLE
        // The failed step line appears only when the state names a step; an empty name hides it.
        if (state.lastStepName.isNotEmpty()) {
            binding.tvErrorInfo.visibility = View.VISIBLE
            binding.tvErrorInfo.text = "失败步骤：${state.lastStepName}"
        } else {
            binding.tvErrorInfo.visibility = View.GONE
        }
        binding.btnUpgradeNow.visibility = View.GONE
        // onBottomButtonClick maps this label to resetToIdle, which takes the screen back to the
        // Idle renderer.
        binding.btnBack.text = "重新升级"
        binding.btnBack.visibility = View.VISIBLE
    }

    private fun showFirmwareInfo(item: FirmwareItem) {
        binding.tvFirmwareName.text = item.name
        // Every "T" in onlineTime is replaced with a space, so an ISO-style timestamp shows its
        // date and time separated by a space.
        binding.tvFirmwareDate.text = item.onlineTime.replace("T", " ")
        binding.tvCurrentVersion.text = "当前版本：${item.currentVersion}"
        binding.tvUpgradeVersion.text = "最新版本：${item.upgradeVersion}"
        binding.tvFileSize.text = "版本大小：${item.fileSize}"
        binding.tvUpdateDesc.text = "更新说明：${item.updateDesc}"
    }

    private fun setupEdgeToEdge(isBatch: Boolean) {
        // The root keeps the left, right and bottom system-bar insets, while the top inset is
        // moved onto llTopbar. Returning windowInsets unconsumed lets child views receive them
        // too.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(insets.left, 0, insets.right, insets.bottom)
            binding.llTopbar.setPadding(0, insets.top, 0, 0)
            windowInsets
        }
        // The topbar back button goes through the same guard as system back.
        binding.topbar.addLeftBackImageButton().setOnClickListener { onBackOrTopbar() }
        binding.topbar.setTitle(if (isBatch) "一键升级（演示）" else "固件升级（演示）")
    }

    /**
     * Picks the action from the phase together with the current button label, checked in order.
     * Running with "取消升级" asks for confirmation, then cancels and stays on the page. canRetry with
     * "重试" retries the failed items. "重新升级" resets to Idle. Anything else leaves the page.
     */
    private fun onBottomButtonClick() {
        val state = viewModel.uiState.value
        if (state?.phase == BatchOtaPhase.Running && binding.btnBack.text.toString() == "取消升级") {
            confirmCancel { viewModel.cancel() }
            return
        }
        if (state?.canRetry == true && binding.btnBack.text.toString() == "重试") {
            viewModel.retryFailed(); return
        }
        if (binding.btnBack.text.toString() == "重新升级") {
            viewModel.resetToIdle(); return
        }
        leavePage()
    }

    /**
     * While Running, leaving is allowed only through a confirmed cancel when canCancel holds;
     * otherwise a tip is shown and the page stays open. In any other phase it defers to leavePage.
     */
    private fun onBackOrTopbar() {
        val state = viewModel.uiState.value
        if (state?.phase == BatchOtaPhase.Running) {
            if (state.canCancel) confirmCancel { leaveAfterAbort() }
            else showTips("正在升级，请勿离开")
            return
        }
        leavePage()
    }

    /**
     * The first action only dismisses the dialog. The second dismisses it and then runs onConfirm,
     * so cancelling happens only after an explicit confirmation.
     */
    private fun confirmCancel(onConfirm: () -> Unit) {
        QMUIDialog.MessageDialogBuilder(this)
            .setTitle("取消升级")
            .setMessage("取消后需重新升级，确定取消吗？")
            .addAction("继续升级") { dialog, _ -> dialog.dismiss() }
            .addAction("确定取消") { dialog, _ -> dialog.dismiss(); onConfirm() }
            .show()
    }

    /**
     * The view model is cancelled before finishing, so the run is stopped before onDestroy calls
     * release.
     */
    private fun leaveAfterAbort() { viewModel.cancel(); finish() }

    private fun leavePage() {
        val state = viewModel.uiState.value
        // A Running state is sent back through onBackOrTopbar, so the bottom button cannot skip
        // the leave guard.
        if (state?.phase == BatchOtaPhase.Running) { onBackOrTopbar(); return }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // isFinishing is false during configuration-change recreation, so the retained view model
        // is released only when the screen really closes.
        if (isFinishing) viewModel.release()
    }
}
