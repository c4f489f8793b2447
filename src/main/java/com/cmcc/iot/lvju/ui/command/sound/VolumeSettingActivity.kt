/*
 * Lets the user set the overall volume and per-sound volumes on a connected Bluetooth device, and
 * copies the volumes the device reports into SoundSettingStore. After authentication it reads the
 * current volumes: IoT-protocol devices answer one feature-config query, and other devices are
 * queried one sound ID at a time. Replies arrive through the listener, are written to the store,
 * and refreshUi redraws the slider and rows from the store. A change from the slider or a row
 * dialog goes through sendVolume, which records pendingVolume and waits for the device's
 * confirmation before onVolumeResult saves it. volumeEpoch lets a query reply that was requested
 * before a later send be ignored.
 */
package com.cmcc.iot.lvju.ui.command.sound

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.cmcc.iot.lvju.adapter.SoundSettingRowAdapter
import com.cmcc.iot.lvju.base.BaseBleSettingActivity
import com.cmcc.iot.lvju.databinding.ActivityVolumeSettingBinding
import com.cmcc.iot.lvju.dialog.VolumeSliderDialog
import com.cmcc.iot.lvju.util.setUnavailable
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.model.ble.BluetoothDeviceManager
import com.cmcc.model.ble.BluetoothMsgListener
import com.cmcc.model.ble.model.BleCmdStatus
import com.cmcc.model.ble.model.BleFeatureConfig
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VolumeSettingActivity : BaseBleSettingActivity() {

    private lateinit var binding: ActivityVolumeSettingBinding

    /**
     * Read once when the activity is constructed, and used for the rows, for the per-ID queries
     * and for applyVolumeMap.
     */
    private val volumeItems = SoundSettingStore.visibleVolumeSounds()
    /**
     * Controls whether the overall slider is shown and whether ID 0xFF is included in the per-ID
     * queries.
     */
    private val showAllVolume = SoundSettingStore.functionKeys().contains("allVol")
    private lateinit var adapter: SoundSettingRowAdapter

    // 已发送、等待设备确认的音量设置
    data class PendingVolume(
        val soundId: Int,
        val volume: Int,
        val storeKey: String,
    )

    /**
     * Only one set request is tracked at a time. While it is non-null, incoming status counts as
     * progress of that request and is not applied as fresh volumes.
     */
    private var pendingVolume: PendingVolume? = null

    // 每次发送音量设置时递增，用于丢弃发送前发起的查询结果
    private var volumeEpoch = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVolumeSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        setupEdgeToEdge()
        initView()
        applyFeatureVisibility()
        setupBle()
    }

    private fun applyFeatureVisibility() {
        binding.llAllVolume.visibility = if (showAllVolume) View.VISIBLE else View.GONE
        // The heading and the row container are hidden together when there are no visible volume
        // sounds.
        binding.tvSingleVolume.visibility = if (volumeItems.isNotEmpty()) View.VISIBLE else View.GONE
        binding.llSingleVolume.visibility = if (volumeItems.isNotEmpty()) View.VISIBLE else View.GONE
    }

    override fun onBleConnectionChanged(connected: Boolean) {
        updateUnavailableUi()
    }

    private fun updateUnavailableUi() {
        // Returns early if a connection callback arrives before onCreate has inflated the binding.
        if (!::binding.isInitialized) return
        val unavailable = !BluetoothDeviceManager.getInstance().isConnected
        binding.llAllVolume.setUnavailable(unavailable)
        binding.llSingleVolume.setUnavailable(unavailable)
    }

    private fun initView() {
        refreshAllSlider()

        // The first lambda formats each row's label from the stored volume. The click lambda does
        // nothing for an item without a protocol ID, so such rows cannot send anything.
        adapter = SoundSettingRowAdapter(
            volumeItems,
            { item -> SoundSettingStore.volumeLabel(SoundSettingStore.getVolume(item.key)) },
            { item->
                val soundId = SoundSettingStore.protocolId(item.key) ?: return@SoundSettingRowAdapter
                VolumeSliderDialog(
                    this,
                    SoundSettingStore.volumeDialogTitle(item),
                    SoundSettingStore.getVolume(item.key),
                    { vol -> sendVolume(soundId, vol, item.key) },
                ).show()
            }
           )
        binding.rvVolumes.layoutManager = LinearLayoutManager(this)
        binding.rvVolumes.adapter = adapter

        // The segment index is converted to a volume and sent as the overall volume, using sound
        // ID 0xFF and store key "allVol".
        binding.sliderView.setOnSegmentChangeListener { idx, _ ->
            sendVolume(0xFF, SoundSettingStore.indexToVolume(idx), "allVol")
        }
    }

    override fun onBleAuthenticated() {
        // IoT devices return every volume in one feature config, while other devices answer per
        // sound ID.
        if (isIotProtocol()) {
            requestVolumeQuery()
        } else {
            queryVolumesById()
        }
    }

    private fun isIotProtocol(): Boolean =
        currentVehicle.tbox?.bluetoothProtocol?.equals("IOT", ignoreCase = true) == true

    // 非 IoT 协议：逐个查询各音效 ID 的音量，断开连接即停止
    private fun queryVolumesById() {
        lifecycleScope.launch {
            val ids = mutableListOf<Int>()
            if (showAllVolume) {
                ids += 0xFF
            }
            volumeItems.forEach { item ->
                SoundSettingStore.protocolId(item.key)?.let { ids += it }
            }
            // For example, with the overall slider and two items that have IDs, the list holds
            // 0xFF followed by the two IDs, sent at 0, 120 and 240 ms. The connection check before
            // each send stops the remaining queries after a disconnect.
            ids.forEachIndexed { index, id ->
                if (index > 0) delay(120L)
                if (!BluetoothDeviceManager.getInstance().isConnected) return@launch
                BluetoothDeviceManager.getInstance().querySoundEffectVolume(id)
            }
        }
    }

    // 标记 pending 让 downwardResult 回调处理
    private var awaitingVolumeQuery = false
    /**
     * Holds the volumeEpoch value at the moment of the query. If a set is sent before the reply
     * comes back, the two values differ and the reply is dropped.
     */
    private var volumeQueryEpoch = 0

    private fun requestVolumeQuery() {
        if (!BluetoothDeviceManager.getInstance().isConnected) return
        volumeQueryEpoch = volumeEpoch
        awaitingVolumeQuery = true
        BluetoothDeviceManager.getInstance().queryFeatureConfig()
    }

    /**
     * Drops the unconfirmed request and redraws from the store, so the UI returns to the last
     * confirmed values.
     */
    override fun onCmdTimeout() {
        pendingVolume = null
        refreshUi()
    }

    override fun createBleListener() = object : BluetoothMsgListener {
        // 上行状态到达：等待设置结果时重置超时，否则按音效 ID 更新音量
        override fun onUIMsgListener(msg: BleCmdStatus?) {
            // Runs on lifecycleScope, whose dispatcher is the main thread, so the store and views
            // are touched on the UI thread.
            lifecycleScope.launch {
                if (pendingVolume != null) {
                    // The device is still answering the pending set, so the timeout is restarted
                    // and the status is not written to the store.
                    startCmdTimeout()
                    return@launch
                }
                if (!isIotProtocol()) {
                    applyVolumeMap(msg?.soundEffectVolume)
                }
            }
        }

        override fun downwardResult(result: Boolean, func: Int) {
            when (func) {
                // Reply to queryFeatureConfig. The flag is cleared before the result is checked,
                // so only the first reply after a request is consumed.
                36 -> {
                    if (pendingVolume != null) startCmdTimeout()

                    if (awaitingVolumeQuery) {
                        awaitingVolumeQuery = false
                        // For example, a query made at epoch 3 followed by a send that raises the
                        // epoch to 4 fails this check, and the device's older values cannot
                        // overwrite the value just sent.
                        if (result && volumeQueryEpoch == volumeEpoch) {
                            val config = BluetoothDeviceManager.getInstance().bleStatus?.featureConfig
                                ?: return
                            lifecycleScope.launch { applyDeviceVolumes(config) }
                        }
                    }
                }

                // Result of setSoundEffectVolume.
                26 -> {
                    lifecycleScope.launch {
                        onVolumeResult(result)
                    }
                }

                else -> Unit
            }
        }

        override fun downwardResult(errorCode: Int, func: Int, paramkey: Int) {
            if (func != 26) return
            val pending = pendingVolume ?: return
            // Replies for any other sound ID are ignored. An errorCode of 0 counts as success.
            if (paramkey != pending.soundId) return
            lifecycleScope.launch {
                onVolumeResult(errorCode == 0)
            }
        }
    }

    // 发送音效音量（0xFF 为整体音量），等待设备确认
    private fun sendVolume(soundId: Int, volume: Int, storeKey: String) {
        if (!BluetoothDeviceManager.getInstance().isConnected) {
            showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
            refreshUi()
            return
        }

        // The epoch is raised before sending, so a feature-config reply requested earlier no
        // longer matches volumeQueryEpoch.
        volumeEpoch++
        pendingVolume = PendingVolume(soundId.toInt(), volume, storeKey)
        showTipLoadingWithTimeout()
        BluetoothDeviceManager.getInstance().setSoundEffectVolume(soundId.toInt(), volume)
    }

    // 处理音量设置结果：成功则写入本地存储
    private fun onVolumeResult(ok: Boolean) {
        // Clearing pendingVolume here means only the first confirmation is applied, even if both
        // downwardResult forms report the same request.
        val pending = pendingVolume ?: return
        pendingVolume = null
        hideTipLoading()
        if (ok) {
            if (pending.storeKey == "allVol") {
                SoundSettingStore.setVolume("allVol", pending.volume)
                // A successful overall change is copied to every entry in volumeSoundItems, not
                // just the visible ones.
                SoundSettingStore.volumeSoundItems.forEach { item ->
                    SoundSettingStore.setVolume(item.key, pending.volume)
                }
            } else {
                SoundSettingStore.setVolume(pending.storeKey, pending.volume)
            }
            refreshUi()
            showTips("设置成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
        } else {
            refreshUi()
            showTips("设置失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
        }
    }

    // 按音效 ID 返回的音量：soundEffectVolume Map<id, volume> → 更新本地存储 + UI
    private fun applyVolumeMap(volumeMap: Map<Int, Int>?) {
        if (volumeMap.isNullOrEmpty()) return
        var changed = false

        // Key 255 is 0xFF, the overall volume. Values outside 0..100 are skipped, and the UI is
        // redrawn only if some stored value actually changed.
        volumeMap[255]?.let { volume ->
            if (volume in 0..100 && SoundSettingStore.getVolume("allVol") != volume) {
                SoundSettingStore.setVolume("allVol", volume)
                changed = true
            }
        }

        volumeItems.forEach { item ->
            val soundId = SoundSettingStore.protocolId(item.key) ?: return@forEach
            volumeMap[soundId]?.let { volume ->
                if (volume in 0..100 && SoundSettingStore.getVolume(item.key) != volume) {
                    SoundSettingStore.setVolume(item.key, volume)
                    changed = true
                }
            }
        }

        if (changed) refreshUi()
    }

    // IoT 功能配置：volumeUniformAdjust + soundEffectVolume[] → 更新本地存储 + UI
    // 只写入 1..100 的音量，0 不覆盖本地
    private fun applyDeviceVolumes(config: BleFeatureConfig) {
        var changed = false

        val allVolume = config.volumeUniformAdjust
        if (allVolume in 1..100 &&
            SoundSettingStore.getVolume("allVol") != allVolume
        ) {
            SoundSettingStore.setVolume("allVol", allVolume)
            changed = true
        }

        val volumeArray = config.soundEffectVolume
        // Entries are matched by position against the full volumeSoundItems list. Array element 2
        // goes to the third item, and items past the array's length keep their stored value.
        SoundSettingStore.volumeSoundItems.forEachIndexed { index, item ->
            if (index < volumeArray.size) {
                val volume = volumeArray[index]
                if (volume in 1..100 && SoundSettingStore.getVolume(item.key) != volume) {
                    SoundSettingStore.setVolume(item.key, volume)
                    changed = true
                }
            }
        }

        if (changed) refreshUi()
    }

    private fun refreshUi() {
        refreshAllSlider()
        // notifyDataSetChanged rebinds every row, so each label reads the store again. The guard
        // covers calls made before initView creates the adapter.
        if (::adapter.isInitialized) adapter.notifyDataSetChanged()
    }

    private fun refreshAllSlider() {
        binding.sliderView.setSelectedIndex(SoundSettingStore.volumeToIndex(SoundSettingStore.getVolume("allVol")))
    }

    private fun setupEdgeToEdge() {
        // The root takes the side and bottom system-bar insets, and the top inset becomes padding
        // on the top bar so its background extends under the status bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val sb = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(sb.left, 0, sb.right, sb.bottom)
            binding.llTopbar.setPadding(0, sb.top, 0, 0)
            insets
        }
        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }
        binding.topbar.setTitle("音量设置")
    }
}
