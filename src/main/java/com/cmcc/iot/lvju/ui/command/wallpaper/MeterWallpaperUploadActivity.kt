/*
 * Runs a one-shot wallpaper apply flow behind a progress screen. onCreate checks the local upload
 * queue, requestWifiPermission obtains location and nearby-device permissions, and startApply
 * launches runApply in lifecycleScope. runApply validates Bluetooth, the stored item and the meter
 * number, and makes sure phone WiFi is on. It then opens the meter WiFi over Bluetooth, transfers
 * the queue, and always closes and disconnects afterwards. Next it reports synced ids to the
 * cloud, sets the wallpaper over Bluetooth and saves the selection. The flags started, ended and
 * userCancelled are shared by the UI callbacks and the coroutine, so the flow runs once and
 * nothing is written to the screen after a terminal state.
 */
package com.cmcc.iot.lvju.ui.command.wallpaper

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityMeterWallpaperUploadBinding
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.ota.OtaManager
import com.cmcc.iot.lvju.ota.OtaViewModel
import com.cmcc.iot.lvju.util.PhoneWifi
import com.cmcc.iot.lvju.util.PhoneWifiPrompt
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.model.ble.BluetoothDeviceManager
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 带进度页的壁纸设置：打开手机 WiFi → 连接仪表 WiFi 传输壁纸 → 回报同步状态 → 设置到仪表并保存选中。
 *
 * 成功回传 pick_id 并关闭本页；失败在进度位置显示文案，可返回。
 */
class MeterWallpaperUploadActivity : AppBaseActivity() {

    private lateinit var binding: ActivityMeterWallpaperUploadBinding

    internal val wifiModel: OtaViewModel by viewModels()

    /** 壁纸云端接口（回报已同步、保存选中）。 */
    private val cloudModel: DashboardWallpaperModel by viewModels()

    /**
     * Read from the "pick_id" extra and returned unchanged in the result intent on success.
     */
    private var pickId: String? = null
    /**
     * Set only by showTerminal; afterwards showStep, showTransferProgress and showFailure do
     * nothing, and the cancel button finishes the page.
     */
    private var ended = false
    /**
     * Set once by cancelUpload; the coroutine checks it after each suspension to turn any outcome
     * into Cancelled.
     */
    private var userCancelled = false
    /**
     * Keeps startApply from launching a second job when both the direct path and the permission
     * callback reach it.
     */
    private var started = false

    /**
     * Kept so cancelUpload and onDestroy can stop a transfer while runApply is suspended inside
     * it.
     */
    private var transfer: WallpaperWifiTransfer? = null
    /**
     * Both the finally block and cancelUpload send the disable command only when this is true.
     */
    internal var meterWifiOpened = false
    private var applyJob: Job? = null

    private val wifiPermission = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
    ) {
        // Re-checks the real grant state instead of the returned map, so granting only one of the
        // two location permissions is still enough.
        if (canScanMeterWifi()) {
            startApply()
        } else {
            showFailure("需要定位和附近的设备权限才能连接仪表 WiFi")
        }
    }

    /**
     * The panel's result code is ignored; only the fact that it closed is forwarded to the prompt.
     */
    private val wifiPanel = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onWifiPanelClosed()
    }

    /** 打开手机 WiFi 的提示，系统面板通过 [wifiPanel] 启动。见 [PhoneWifiPrompt]。 */
    private val phoneWifi = PhoneWifiPrompt { panelIntent -> wifiPanel.launch(panelIntent) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMeterWallpaperUploadBinding.inflate(layoutInflater)
        setContentView(binding.root)
        pickId = intent.getStringExtra("pick_id")
        enableEdgeToEdge()
        setupEdgeToEdge()
        binding.progressView.isActive = true
        binding.progressView.progress = 0
        binding.tvCancel.setOnClickListener { cancelUpload() }
        // The first back press cancels and shows the cancelled text; a second one finishes the
        // page because ended is then true.
        onBackPressedDispatcher.addCallback(this) { cancelUpload() }
        // This fails before any permission prompt; a null pickId is looked up as an empty id.
        if (MeterWallpaperStore.uploadQueue(pickId ?: "").isEmpty()) {
            showFailure("壁纸文件不存在，请重新添加")
            return
        }
        requestWifiPermission()
    }

    private fun setupEdgeToEdge() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The root takes the side and bottom insets while the top bar takes the top inset, so
            // only the bar extends under the status bar.
            v.setPadding(bars.left, 0, bars.right, bars.bottom)
            binding.llTopbar.setPadding(0, bars.top, 0, 0)
            insets
        }
        binding.topbar.addLeftBackImageButton().setOnClickListener { cancelUpload() }
        binding.topbar.setTitle("上传壁纸")
    }

    private fun meterWifiPermissions(): Array<String> =
        buildList {
            add(Manifest.permission.ACCESS_FINE_LOCATION)
            add(Manifest.permission.ACCESS_COARSE_LOCATION)
            // Gives three permissions on API 33 and above, and two below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                add(Manifest.permission.NEARBY_WIFI_DEVICES)
            }
        }.toTypedArray()

    private fun canScanMeterWifi(): Boolean {
        // Either fine or coarse location counts as granted.
        val locationOk = meterWifiPermissions()
            .filter { it != Manifest.permission.NEARBY_WIFI_DEVICES }
            .any { permission ->
                ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
            }
        val nearbyOk = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            true
        } else {
            ContextCompat.checkSelfPermission(this, Manifest.permission.NEARBY_WIFI_DEVICES) ==
                PackageManager.PERMISSION_GRANTED
        }
        return locationOk && nearbyOk
    }

    private fun requestWifiPermission() {
        // Only the permissions still missing are requested; when none are missing, the flow starts
        // directly.
        val missing = meterWifiPermissions().filter { permission ->
            ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            startApply()
            return
        }
        wifiPermission.launch(missing.toTypedArray())
    }

    private fun startApply() {
        if (started || userCancelled) return
        started = true
        applyJob = lifecycleScope.launch {
            val result = runApply()
            // A cancelled run shows nothing more, because cancelUpload has already written the
            // terminal text.
            if (userCancelled) return@launch
            when (result) {
                is ApplyResult.Applied -> {
                    // RESULT_OK is set even when the cloud save failed, because the meter already
                    // shows the wallpaper.
                    setResult(RESULT_OK, Intent().putExtra("pick_id", pickId))
                    if (result.cloudSaved) {
                        showTips(this@MeterWallpaperUploadActivity, "设置成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS) {
                            finish()
                        }
                    } else {
                        showFailure("已设置到仪表，云端写入失败")
                    }
                }

                is ApplyResult.Failed -> {
                    setResult(RESULT_CANCELED)
                    showFailure(result.message)
                }

                ApplyResult.Cancelled -> Unit
            }
        }
    }

    /**
     * The cheap local checks run first, so phone WiFi and meter WiFi are touched only when the
     * pick, the connection, the queue and the meter number are all valid.
     */
    private suspend fun runApply(): ApplyResult {
        val id = pickId ?: return ApplyResult.Failed("未选择壁纸")
        val deviceManager = BluetoothDeviceManager.getInstance()
        if (!deviceManager.isConnected()) return ApplyResult.Failed("蓝牙未连接")
        val item = MeterWallpaperStore.find(id) ?: return ApplyResult.Failed("壁纸不存在")
        val feature = MeterWallpaperStore.loadFeature()
        val queue = MeterWallpaperStore.uploadQueue(id)
        // 是否需要传输：壁纸未同步，或当前车需要重新上传（[needsVehicleReupload]）。
        val needTransfer = !item.synced || MeterWallpaperStore.needsVehicleReupload(item)
        if (queue.isEmpty()) return ApplyResult.Failed("壁纸文件不存在，请重新添加")
        val bleNum = meterBleNum()
        if (bleNum.isEmpty()) return ApplyResult.Failed("未获取到仪表编号，无法连接热点")
        if (OtaManager.meterLinkBusy) return ApplyResult.Failed("仪表升级进行中，请稍后再试")

        if (!ensurePhoneWifiOn()) {
            // Tells a user cancel or a closing page apart from a real refusal to turn WiFi on.
            return if (userCancelled || isFinishing) ApplyResult.Cancelled else ApplyResult.Failed("请先打开手机 WiFi")
        }

        // 打开仪表 WiFi 开关，连接后逐张传输；结束时总是关闭并断开 WiFi。
        var syncedIds: Set<String> = emptySet()
        val session = WallpaperWifiTransfer(wifiModel)
        transfer = session
        // Set before the enable command so that a cancel arriving in between still sends the
        // disable.
        meterWifiOpened = true
        deviceManager.setTransferWifiEnable(WALLPAPER_WIFI_TYPE, 1)
        try {
            try {
                showStep("正在连接仪表 WiFi...")
                wifiModel.connectWifiAwait(bleNum, false)
                if (userCancelled) return ApplyResult.Cancelled
                // The progress callback is posted with runOnUiThread because it writes views.
                syncedIds = session.transfer(queue) { percent, title ->
                    runOnUiThread { showTransferProgress(percent, title) }
                }
            } catch (e: CancellationException) {
                // A cancellation that the user did not request, such as lifecycleScope ending, is
                // rethrown; it is not reported as a result.
                if (userCancelled) return ApplyResult.Cancelled
                throw e
            } catch (e: Exception) {
                Logs.d("壁纸设置：WiFi 传输中断 ${e.message}")
                // 不直接失败：继续后续校验与设置。
            }
        } finally {
            // NonCancellable lets the suspending disconnect finish even when applyJob was
            // cancelled.
            withContext(NonCancellable) {
                session.stop()
                if (meterWifiOpened) {
                    deviceManager.setTransferWifiEnable(WALLPAPER_WIFI_TYPE, 0)
                    wifiModel.disconnectWifiAwait()
                }
            }
        }
        if (userCancelled || isFinishing) return ApplyResult.Cancelled

        // 把成功推送的壁纸回报给云端，成功后本地标记已同步。
        if (syncedIds.isNotEmpty()) {
            // Local ids are mapped to cloud ids through a fresh load, because the cloud report
            // takes cloudId.
            val syncedCloudIds = MeterWallpaperStore.load().filter { it.id in syncedIds }.map { it.cloudId }
            if (!cloudModel.reportSynced(feature.featureId, feature.themeId, syncedCloudIds)) {
                return ApplyResult.Failed("壁纸已传到仪表，同步状态回写失败")
            }
            // Items are marked synced only after the cloud report succeeds, so a failed report
            // leaves them queued for another transfer.
            MeterWallpaperStore.markSynced(syncedIds)
        }
        delay(500L)

        // The item is re-read after markSynced so that its resource id reflects the stored state;
        // default wallpapers use the picked item as is.
        val latestForSelect = if (!item.isDefault) MeterWallpaperStore.load().firstOrNull { it.id == item.id } else null
        if (!item.isDefault) {
            if (latestForSelect == null) return ApplyResult.Failed("壁纸不存在")
            // 需要传输但所选壁纸未传输成功 → 资源未到位，不能设置。
            if (needTransfer && latestForSelect.id !in syncedIds) return ApplyResult.Failed("所选壁纸传输失败，未更改当前壁纸")
        }

        showStep("正在设置到仪表...")
        val resourceId = if (item.isDefault) {
            item.resourceId()
        } else {
            latestForSelect?.resourceId() ?: return ApplyResult.Failed("壁纸不存在")
        }
        // Negative ids are rejected; a user wallpaper must also sit in a user slot, for example
        // before being set with setCurrent.
        if (resourceId < 0 || (!item.isDefault && !MeterWallpaperStore.isUserSlot(resourceId))) {
            return ApplyResult.Failed("设置到仪表失败")
        }
        val setOk = WallpaperBle.setCurrent(resourceId)
        if (!setOk) return ApplyResult.Failed("设置到仪表失败")

        // 保存选中到云端，并缓存到本地。
        val cloudSaved = cloudModel.saveSelection(
            feature.featureId,
            feature.themeId,
            wallpaperCloudId(item, latestForSelect),
        )
        // The local cache is updated whether or not the cloud save succeeded.
        MeterWallpaperStore.deviceResourceId = resourceId
        MeterWallpaperStore.select(item.id)
        return ApplyResult.Applied(cloudSaved)
    }

    /**
     * A default pick uses its own cloudId, any other pick uses the re-read item's. An empty value,
     * or a null latest, yields null.
     */
    private fun wallpaperCloudId(pick: MeterWallpaperItem, latest: MeterWallpaperItem?): String? =
        (if (pick.isDefault) pick.cloudId else latest?.cloudId.orEmpty()).takeIf { it.isNotEmpty() }

    private fun onWifiPanelClosed() {
        phoneWifi.onPanelClosed()
    }

    /**
     * 确保手机 WiFi 已打开；用户取消或页面关闭时停止等待。
     */
    private suspend fun ensurePhoneWifiOn(): Boolean {
        if (PhoneWifi.isEnabled()) return true
        showStep("正在打开手机 WiFi...")
        return phoneWifi.ensureEnabled { userCancelled || isFinishing }
    }

    /** 仪表编号（BLE 状态里的 meterNum，四位十六进制），用于连接仪表热点。 */
    private fun meterBleNum(): String {
        // A missing BLE status or version becomes 0, which is treated as no number.
        val meterNum = BluetoothDeviceManager.getInstance().let { it.bleStatus?.bleDeviceVersion?.meterNum } ?: 0
        if (meterNum == 0) return ""
        // Formats as zero-padded lowercase hex, for example 4660 becomes "1234" and 255 becomes
        // "00ff".
        return "%04x".format(meterNum)
    }

    private fun showStep(title: String) {
        if (userCancelled || ended) return
        binding.tvUploadTitle.text = title
    }

    internal fun showTransferProgress(percent: Int, message: String) {
        if (userCancelled || ended) return
        binding.progressView.progress = percent
        binding.tvPercent.text = "$percent%"
        binding.tvUploadTitle.text = message
    }

    /** 未取消且流程未结束时，才把失败文案写到界面。 */
    private fun showFailure(message: String) {
        if (userCancelled || ended) return
        showTerminal(message)
    }

    /**
     * Writes without checking the flags, so cancelUpload can show its text after setting
     * userCancelled.
     */
    private fun showTerminal(message: String) {
        ended = true
        binding.progressView.isActive = false
        binding.tvUploadTitle.text = message
        binding.tvUploadHint.visibility = View.GONE
        binding.tvCancel.text = "返回"
    }

    /** 用户取消：已结束则关闭页面；否则显示取消状态，停止传输并断开 WiFi。 */
    private fun cancelUpload() {
        if (ended) {
            finish()
            return
        }
        // Repeated taps and a finishing page are ignored until ended becomes true.
        if (userCancelled || isFinishing) return
        userCancelled = true
        showTerminal("已取消上传")
        transfer?.stop()
        if (meterWifiOpened) {
            BluetoothDeviceManager.getInstance().setTransferWifiEnable(WALLPAPER_WIFI_TYPE, 0)
        }
        // Disconnects without waiting; the coroutine's finally block also runs its awaiting
        // disconnect when meterWifiOpened is set.
        wifiModel.disconnectWifi()
        phoneWifi.cancel()
        // Cancelling makes the suspended call throw CancellationException, which runApply returns
        // as Cancelled because userCancelled is already true.
        applyJob?.cancel()
    }

    override fun onDestroy() {
        // Stops the WiFi prompt and the transfer; lifecycleScope cancels applyJob by itself.
        phoneWifi.cancel()
        transfer?.stop()
        super.onDestroy()
    }

    /**
     * The outcome of runApply, which startApply maps to setResult plus either a tip with finish or
     * a failure text.
     */
    sealed class ApplyResult {
        /** [cloudSaved]：云端是否已记下本次选中（保存当前壁纸接口）。 */
        data class Applied(val cloudSaved: Boolean) : ApplyResult()
        data class Failed(val message: String) : ApplyResult()
        data object Cancelled : ApplyResult()
    }

    companion object {
        /**
         * Passed as the first argument to every setTransferWifiEnable call, with 1 to open and 0
         * to close.
         */
        private const val WALLPAPER_WIFI_TYPE = 2
    }
}
