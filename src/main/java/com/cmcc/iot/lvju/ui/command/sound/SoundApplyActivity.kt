/*
 * Uploads a custom sound to the meter over the meter's WiFi and then selects it. After the
 * location permission check, run() verifies the preconditions. It asks the meter over Bluetooth to
 * open its WiFi, joins it, and sends the queued files through WallpaperWifiTransfer, updating
 * progress on the shared upload layout. Files that arrived are reported to the cloud. Only if the
 * chosen sound is among them does applySoundByBle set it and save the selection. Once the meter's
 * WiFi has been opened, a finally block tears it down before any outcome is handled.
 */
package com.cmcc.iot.lvju.ui.command.sound

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityMeterWallpaperUploadBinding
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.ota.MeterAddress
import com.cmcc.iot.lvju.ota.OtaManager
import com.cmcc.iot.lvju.ota.OtaViewModel
import com.cmcc.iot.lvju.ui.command.wallpaper.MeterTransferFile
import com.cmcc.iot.lvju.ui.command.wallpaper.MeterWallpaperStore
import com.cmcc.iot.lvju.ui.command.wallpaper.WallpaperWifiTransfer
import com.cmcc.iot.lvju.util.PhoneWifi
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.model.ble.BluetoothDeviceManager
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 未同步的自定义音效：经仪表 WiFi 传到仪表（BLE 44 类型 3 开热点），回报云端已同步，再按蓝牙 18 设置并保存选中。
 * 由 SoundSettingActivity.startApplyTask 以 tone_key / sound_id 打开；进度页与壁纸上传页同一布局。
 */
class SoundApplyActivity : AppBaseActivity() {

    private lateinit var binding: ActivityMeterWallpaperUploadBinding
    private val wifiModel: OtaViewModel by viewModels()
    private val soundModel: DashboardSoundModel by viewModels()
    private var transfer: WallpaperWifiTransfer? = null

    /**
     * The callback re-reads the permission instead of trusting the returned map. A denial
     * therefore shows the failure text and start() never runs.
     */
    private val wifiPermission =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            if (hasLocation()) start() else showFailure("需要定位权限才能连接仪表 WiFi")
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMeterWallpaperUploadBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }
        binding.topbar.setTitle("上传音效")
        binding.tvCancel.setOnClickListener { finish() }
        if (hasLocation()) start() else wifiPermission.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))
    }

    private fun hasLocation() = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
        PackageManager.PERMISSION_GRANTED

    private fun start() {
        val key = intent.getStringExtra("tone_key").orEmpty()
        val soundId = intent.getStringExtra("sound_id").orEmpty()
        // Runs in lifecycleScope, so leaving the screen cancels the work. A Cancelled result
        // leaves the screen as it is.
        lifecycleScope.launch {
            when (val result = run(key, soundId)) {
                SoundApplyResult.Applied -> {
                    setResult(RESULT_OK)
                    showTips(this@SoundApplyActivity, "设置成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS) { finish() }
                }
                is SoundApplyResult.Failed -> showFailure(result.message)
                SoundApplyResult.Cancelled -> Unit
            }
        }
    }

    /**
     * Each check returns a Failed message before the meter's WiFi is touched. meterNum falls back
     * to 0 when no version info is present, and 0 is treated as unknown.
     */
    private suspend fun run(key: String, soundId: String): SoundApplyResult {
        val manager = BluetoothDeviceManager.getInstance()
        if (!manager.isConnected) return SoundApplyResult.Failed("蓝牙未连接")
        val queue = SoundSettingStore.wifiUploadQueue(soundId)
        if (queue.isEmpty()) return SoundApplyResult.Failed("音效文件不存在，请重新添加")
        val meterNum = manager.bleStatus?.bleDeviceVersion?.meterNum ?: 0
        if (meterNum == 0) return SoundApplyResult.Failed("未获取到仪表编号，无法连接热点")
        if (OtaManager.meterLinkBusy) return SoundApplyResult.Failed("仪表升级进行中，请稍后再试")
        if (!PhoneWifi.isEnabled()) return SoundApplyResult.Failed("请先打开手机 WiFi")

        val session = WallpaperWifiTransfer(wifiModel, httpPort = MeterAddress.httpPort, urlPath = "sound",
            label = "音效", logTag = "自定义音效")
        // Kept in a field so that onDestroy can stop a transfer that is still running.
        transfer = session
        var synced: Set<String> = emptySet()
        // Enabled before the try block, so the finally block always pairs it with the disable
        // call.
        manager.setTransferWifiEnable(SOUND_WIFI_TYPE, 1)
        try {
            binding.tvUploadTitle.text = "正在连接仪表 WiFi..."
            // The meter number is passed as four lowercase hex digits; for example, 300 becomes
            // "012c".
            wifiModel.connectWifiAwait("%04x".format(meterNum), false)
            // transferFiles yields the ids that reached the meter. Progress updates go through
            // runOnUiThread before any view is touched.
            synced = session.transferFiles(queue.map { MeterTransferFile(it.id, it.slotNo, File(it.path)) }) { percent, title ->
                runOnUiThread {
                    binding.progressView.progress = percent
                    binding.tvPercent.text = "$percent%"
                    binding.tvUploadTitle.text = title
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logs.d("音效设置：WiFi 传输中断 ${e.message}")
        } finally {
            // NonCancellable lets these suspending cleanup calls finish even after the scope has
            // been cancelled by onDestroy.
            withContext(NonCancellable) {
                session.stop()
                manager.setTransferWifiEnable(SOUND_WIFI_TYPE, 0)
                wifiModel.disconnectWifiAwait()
            }
        }
        // Whatever arrived is reported and marked synced, even when the chosen sound is not among
        // it. The local mark is written only after the cloud accepts the report.
        if (synced.isNotEmpty()) {
            if (!soundModel.reportSynced(MeterWallpaperStore.loadFeature().featureId, synced.toList())) {
                return SoundApplyResult.Failed("音效已传到仪表，同步状态回写失败")
            }
            SoundSettingStore.markSynced(synced)
        }
        // The meter's current sound changes only if the chosen sound itself arrived.
        if (soundId !in synced) return SoundApplyResult.Failed("所选音效传输失败，未更改当前音效")
        binding.tvUploadTitle.text = "正在设置到仪表..."
        return applySoundByBle(soundModel, key, soundId)
    }

    private fun showFailure(message: String) {
        binding.progressView.isActive = false
        binding.tvUploadTitle.text = message
        binding.tvCancel.text = "返回"
    }

    override fun onDestroy() {
        transfer?.stop()
        super.onDestroy()
    }

    companion object {
        /** setTransferWifiEnable 的类型：2 壁纸，3 音效。 */
        private const val SOUND_WIFI_TYPE = 3
    }
}


/** 蓝牙设置音效参数并等待仪表 18 响应。 */
suspend fun applySoundByBle(
    cloud: DashboardSoundModel,
    key: String,
    soundId: String,
): SoundApplyResult {
    val binding = SoundSettingStore.toneOf(key) ?: return SoundApplyResult.Failed("音效项不存在")
    if (binding.protocolCode < 0) return SoundApplyResult.Failed("音效协议码无效")
    if (!BluetoothDeviceManager.getInstance().isConnected) {
        return SoundApplyResult.Failed("蓝牙未连接")
    }
    // ifEmpty is inline, so this return exits applySoundByBle with Failed when no feature id is
    // stored.
    val featureId = MeterWallpaperStore.loadFeature().featureId.ifEmpty {
        return SoundApplyResult.Failed("当前仪表不支持音效设置")
    }

    // Built-in sounds use the tone's fileCode as the slot and send an empty cloud sound id. Custom
    // sounds below use the slot from bleSlot and their own id.
    if (SoundSettingStore.isBuiltin(soundId)) {
        if (binding.fileCode < 0) return SoundApplyResult.Failed("默认音效槽位无效")
        val ok = SoundBle.set(binding.protocolCode, binding.fileCode)
        if (!ok) return SoundApplyResult.Failed("设置到仪表失败")
        // Local state changes only after the meter confirms. If the cloud write then fails, the
        // meter and the store already hold the new choice.
        SoundSettingStore.applyBuiltin(key)
        val synced = cloud.saveToneSelection(
            featureId = featureId,
            toneId = binding.toneId,
            soundId = "",
        )
        if (!synced) return SoundApplyResult.Failed("已设置到仪表，云端写入失败")
        return SoundApplyResult.Applied
    }

    val ringtone = SoundSettingStore.findCustom(soundId)
        ?: return SoundApplyResult.Failed("音效不存在")
    val slot = SoundSettingStore.bleSlot(ringtone)
        ?: return SoundApplyResult.Failed("音效槽位无效")
    val ok = SoundBle.set(binding.protocolCode, slot)
    if (!ok) return SoundApplyResult.Failed("设置到仪表失败")
    SoundSettingStore.applyTone(key, ringtone)
    val synced = cloud.saveToneSelection(
        featureId = featureId,
        toneId = binding.toneId,
        soundId = ringtone.id,
    )
    if (!synced) return SoundApplyResult.Failed("已设置到仪表，云端写入失败")
    return SoundApplyResult.Applied
}
