/*
 * Runs the sound settings screen for a meter reached over Bluetooth. It shows only the entries
 * allowed by the SoundSettingStore function keys, loads cloud sounds and tones in parallel and
 * merges them into the store, and lets the user bind a sound to each effect row or add and delete
 * custom ringtones. A built-in sound is applied over Bluetooth through applySoundByBle. A custom
 * clip the device lacks goes to SoundApplyActivity through applyLauncher, and both paths first
 * wait on one cached software version check held in soundVersionGate. The feature config query is
 * shared through featureQuery: it is sent by requestFeatureConfig or awaitFeatureConfig and
 * completed by the listener's downwardResult for func 36. Adding a ringtone runs in this order:
 * permission, pick, copy, duration check, optional audio extraction, trim, rename, export, upload,
 * server add, then the local save.
 */
package com.cmcc.iot.lvju.ui.command.sound

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.adapter.CustomRingtoneAdapter
import com.cmcc.iot.lvju.adapter.SoundSettingRowAdapter
import com.cmcc.iot.lvju.base.BaseBleSettingActivity
import com.cmcc.iot.lvju.bean.Ringtone
import com.cmcc.iot.lvju.databinding.ActivitySoundSettingBinding
import com.cmcc.iot.lvju.dialog.AudioTrimDialog
import com.cmcc.iot.lvju.dialog.CustomRingtoneSourceDialog
import com.cmcc.iot.lvju.dialog.RingtoneDialog
import com.cmcc.iot.lvju.dialog.RingtoneRenameDialog
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.ui.command.wallpaper.DashboardFileCache
import com.cmcc.iot.lvju.ui.command.wallpaper.DashboardRemoteFile
import com.cmcc.iot.lvju.ui.command.wallpaper.DashboardWallpaperModel
import com.cmcc.iot.lvju.ui.command.wallpaper.MeterFeatureCache
import com.cmcc.iot.lvju.ui.command.wallpaper.MeterWallpaperStore
import com.cmcc.iot.lvju.ui.command.wallpaper.WallpaperVersionGate
import com.cmcc.iot.lvju.ui.command.wallpaper.parseSlotHex
import com.cmcc.iot.lvju.util.setUnavailable
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.iot.lvju.util.toast
import com.cmcc.iot.lvju.widgets.PermissionDialog
import com.cmcc.model.ble.BluetoothDeviceManager
import com.cmcc.model.ble.BluetoothMsgListener
import com.cmcc.model.ble.model.BleCmdStatus
import com.cmcc.model.ble.model.BleFeatureConfig
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/** 声音设置页。 */
class SoundSettingActivity : BaseBleSettingActivity() {

    /**
     * Inflated in onCreate; updateUnavailableUi, refreshCustomList and applyAlarmSwitch check
     * isInitialized because BLE callbacks and onResume can arrive before or around this.
     */
    private lateinit var binding: ActivitySoundSettingBinding
    /**
     * Wraps SoundSettingStore.visibleHomeSounds() once. Rows read their value text live from the
     * store, so refreshSoundRows only has to notify the adapter.
     */
    private lateinit var soundAdapter: SoundSettingRowAdapter
    private lateinit var customAdapter: CustomRingtoneAdapter
    /**
     * Shared by the custom list's play button and by playRingtone and playRingtoneFile for
     * previews; stopped in onDestroy.
     */
    internal val previewPlayer = SoundPreviewPlayer()

    private val featureModel: DashboardWallpaperModel by viewModels()
    private val soundModel: DashboardSoundModel by viewModels()
    /**
     * Created once, by prepareSoundVersion, and then reused, so every later apply waits on the
     * same version check result.
     */
    private var soundVersionGate: Deferred<WallpaperVersionGate>? = null
    /**
     * The Bluetooth feature config query that is in flight or finished. Sending the query and
     * receiving its result are separate steps, and this deferred links them: downwardResult
     * completes it only while it is still pending.
     */
    private var featureQuery: CompletableDeferred<BleFeatureConfig?>? = null

    /** 待裁剪的音频文件。 */
    private var pendingAudioFile: File? = null

    /**
     * Kept so the rationale dialog can be dismissed when the permission result arrives, when a new
     * request replaces it, or in onDestroy.
     */
    private var mediaPermissionDialog: PermissionDialog? = null
    /**
     * Remembers which picker to open after the asynchronous permission result, because the
     * callback receives only the grant map.
     */
    private var pendingPickVideo = false

    /**
     * Runs when SoundApplyActivity returns, whatever the result code, so the rows and the custom
     * list pick up any change that screen wrote to the store.
     */
    internal val applyLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            refreshSoundRows()
            refreshCustomList()
        }
    private val pickAudio =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri == null) {
                // A null Uri means the user left the picker without choosing anything, so nothing
                // is copied.
                return@registerForActivityResult
            }
            handlePickedMedia(uri, isVideo = false)
        }
    private val pickVideo =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri == null) {
                return@registerForActivityResult
            }
            handlePickedMedia(uri, isVideo = true)
        }
    /**
     * The grant map is checked for being non-empty because all{} is true on an empty map, and an
     * empty result must not count as granted.
     */
    private val mediaPermission =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { grants ->
            mediaPermissionDialog?.dismiss()
            mediaPermissionDialog = null
            if (grants.isNotEmpty() && grants.values.all { it }) {
                launchMediaPicker(pendingPickVideo)
            } else {
                showTips(this, "权限未授予", QMUITipDialog.Builder.ICON_TYPE_FAIL)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySoundSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // enableEdgeToEdge lets content draw under the system bars. setupEdgeToEdge then pads the
        // root and the top bar by the inset sizes.
        enableEdgeToEdge()
        setupEdgeToEdge()

        // initView must run before applyFeatureVisibility and setupBle, because BLE callbacks
        // reach binding, soundAdapter and customAdapter.
        initView()
        applyFeatureVisibility()
        setupBle()
        // Posted so it runs after the first layout pass. It loads cloud data only if
        // applyFeatureVisibility left the sound effect section visible and the activity is still
        // alive.
        binding.root.post {
            if (!isFinishing && !isDestroyed && binding.llYxsz.visibility == View.VISIBLE) {
                loadCloud()
            }
        }
    }

    /**
     * Refreshes on every return to the screen, because other screens such as VolumeSettingActivity
     * or SoundApplyActivity may have changed the store.
     */
    override fun onResume() {
        super.onResume()
        refreshSoundRows()
        refreshCustomList()
    }

    /**
     * Greys out the Bluetooth-dependent rows on every change. The feature config is requested only
     * on connect, after 150 ms and a second connection check, so a link that drops at once sends
     * no query.
     */
    override fun onBleConnectionChanged(connected: Boolean) {
        updateUnavailableUi()
        if (!connected) {
            return
        }
        lifecycleScope.launch {
            delay(150)
            if (!BluetoothDeviceManager.getInstance().isConnected()) {
                return@launch
            }
            requestFeatureConfig()
        }
    }

    /**
     * Fire-and-forget version of the feature config query, with deduplication. While an earlier
     * deferred is still pending it returns without sending a second query, so both callers share
     * the one answer from downwardResult.
     */
    private fun requestFeatureConfig() {
        if (!BluetoothDeviceManager.getInstance().isConnected()) {
            return
        }
        val pending = featureQuery
        if (pending != null && !pending.isCompleted) {
            return
        }
        featureQuery = CompletableDeferred()
        BluetoothDeviceManager.getInstance().queryFeatureConfig()
    }

    /**
     * Returns the feature config, querying the device at most once per call and waiting up to 8
     * seconds. A pending query is awaited. A finished non-null result is reused. A finished null
     * result, or no query yet, leads to a fresh query when connected.
     */
    internal suspend fun awaitFeatureConfig(): BleFeatureConfig? {
        val pending = featureQuery
        if (pending != null) {
            if (!pending.isCompleted) {
                val config = withTimeoutOrNull(8_000) { pending.await() }
                // On timeout the deferred is dropped, so the next call sends a new query instead
                // of waiting on a reply that may never come. A deferred completed with null is
                // kept.
                if (config == null && !pending.isCompleted) {
                    featureQuery = null
                }
                return config
            }
            // A cached non-null config returns at once. If the stored result is null (a failed
            // query), execution falls through and queries again.
            pending.getCompleted()?.let { return it }
        }
        if (!BluetoothDeviceManager.getInstance().isConnected()) {
            return null
        }
        val next = CompletableDeferred<BleFeatureConfig?>()
        featureQuery = next
        BluetoothDeviceManager.getInstance().queryFeatureConfig()
        val config = withTimeoutOrNull(8_000) { next.await() }
        if (config == null && !next.isCompleted) {
            featureQuery = null
        }
        return config
    }

    /**
     * Disables the volume, alarm switch and sound effect rows whenever Bluetooth is disconnected.
     * It is safe to call before onCreate finishes because it first checks whether binding is
     * initialized.
     */
    private fun updateUnavailableUi() {
        if (!::binding.isInitialized) {
            return
        }
        val disabled = !BluetoothDeviceManager.getInstance().isConnected()
        binding.llYltj.setUnavailable(disabled)
        binding.morebluesetting.setUnavailable(disabled)
        binding.llYxsz.setUnavailable(disabled)
    }

    /**
     * Every section is hidden first, then each is shown again only for its key. Example: keys
     * {"alarmSw"} with no visible home sound show only the alarm switch row.
     */
    private fun applyFeatureVisibility() {
        binding.llYltj.visibility = View.GONE
        binding.morebluesetting.visibility = View.GONE
        binding.llYxsz.visibility = View.GONE
        binding.llCustomRing.visibility = View.GONE

        val keys = SoundSettingStore.functionKeys()
        val hasHomeSound = SoundSettingStore.visibleHomeSounds(keys).isNotEmpty()

        binding.llYltj.visibility = if (SoundSettingStore.hasVolumeEntry(keys)) View.VISIBLE else View.GONE
        binding.morebluesetting.visibility =
            if ("alarmSw" in keys) View.VISIBLE else View.GONE
        binding.llYxsz.visibility = if (hasHomeSound) View.VISIBLE else View.GONE
        // custRing 只表示支持自定义铃声；具体展示还取决于是否有可展示的音效项。
        binding.llCustomRing.visibility =
            if (customRingVisible(keys, hasHomeSound)) View.VISIBLE else View.GONE
    }

    /**
     * Requires both the "custRing" key and at least one visible home sound. With "custRing"
     * present but no visible home sound it returns false.
     */
    private fun customRingVisible(keys: Set<String>, hasHomeSound: Boolean): Boolean {
        if ("custRing" !in keys) {
            return false
        }
        return hasHomeSound
    }

    /**
     * Builds both lists and the click handlers. The custom list starts empty and is filled by the
     * refreshCustomList call at the end.
     */
    private fun initView() {
        soundAdapter = SoundSettingRowAdapter(
            SoundSettingStore.visibleHomeSounds(),
            // The adapter takes the row's value text and its click; the value is the bound sound's name.
            valueOf = { it.displayName() },
            onClick = { item -> showRingtoneDialog(item) },
        )
        binding.rvSoundEffects.layoutManager = LinearLayoutManager(this)
        binding.rvSoundEffects.adapter = soundAdapter

        customAdapter = CustomRingtoneAdapter(
            mutableListOf(),
            onPlay = { previewPlayer.play(it) },
            onDelete = { confirmDeleteCustom(it) },
        )
        binding.rvCustomRingtones.layoutManager = LinearLayoutManager(this)
        binding.rvCustomRingtones.adapter = customAdapter

        binding.llYltj.setOnClickListener {
            startActivity(Intent(this, VolumeSettingActivity::class.java))
        }
        binding.ivAddCustom.setOnClickListener { showAddCustomFlow() }

        // The alarm switch is toggled by the user and then confirmed by the device.
        // isProgrammaticChange skips one click that this code itself caused.
        binding.cbFdSound.setOnClickListener {
            if (isProgrammaticChange) {
                isProgrammaticChange = false
                return@setOnClickListener
            }
            // When disconnected the box is flipped back to its previous state under the guard
            // flag, so the UI never shows a value the device did not get.
            if (!BluetoothDeviceManager.getInstance().isConnected()) {
                isProgrammaticChange = true
                binding.cbFdSound.isChecked = !binding.cbFdSound.isChecked
                isProgrammaticChange = false
                showTips(this, "蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
                return@setOnClickListener
            }
            showTipLoadingWithTimeout()
            // Converts the checked state to an Int: true.compareTo(false) is 1 and
            // false.compareTo(false) is 0. The result arrives in downwardResult under the
            // protocol's alarmResultCmd code.
            val enable = binding.cbFdSound.isChecked.compareTo(false)
            if (isBaoBiaoProtocol()) {
                BluetoothDeviceManager.getInstance().setFortifyAlarmSound(enable)
            } else {
                BluetoothDeviceManager.getInstance().setPreAlarmSoundEnable(enable)
            }
        }

        refreshCustomList()
    }

    /**
     * Loads cloud data in a fixed order. A notice message from refreshFeature is shown first,
     * followed by a 1 second pause, unless the feature is off. A cached result with no feature id
     * counts as a failure. A disabled feature or missing id stops the load. Otherwise sounds and
     * tones load in parallel, missing files are downloaded, and both are merged into the store.
     * Every exit refreshes the lists or reports an error, and the finally block hides the loading
     * tip.
     */
    private fun loadCloud() {
        lifecycleScope.launch {
            try {
                showTipLoading()
                val refresh = featureModel.refreshFeature()
                val cache = refresh.cache
                if (refresh.message.isNotEmpty()) {
                    hideTipLoading()
                    showTips(this@SoundSettingActivity, refresh.message, QMUITipDialog.Builder.ICON_TYPE_INFO)
                    if (!cache.enabled || cache.featureId.isEmpty()) {
                        refreshSoundRows()
                        refreshCustomList()
                        return@launch
                    }
                    delay(1_000) // 提示展示后稍等再继续加载。
                    showTipLoading()
                }
                // Reached only when data did not come from the network and no feature id was
                // cached, so there is nothing to load against.
                if (!refresh.fromNetwork && cache.featureId.isEmpty()) {
                    hideTipLoading()
                    showTips(this@SoundSettingActivity, "音效信息获取失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                    refreshSoundRows()
                    refreshCustomList()
                    return@launch
                }
                if (!cache.enabled || cache.featureId.isEmpty()) {
                    hideTipLoading()
                    showTips(this@SoundSettingActivity, "当前仪表不支持音效设置", QMUITipDialog.Builder.ICON_TYPE_INFO)
                    refreshSoundRows()
                    refreshCustomList()
                    return@launch
                }
                // 并发请求音效列表、内置音效与软件版本。
                prepareSoundVersion(cache.featureId)
                val soundsDeferred = async { loadCloudSounds(cache) }
                val tonesDeferred = async { loadCloudTones(cache) }
                val sounds = soundsDeferred.await()
                val tones = tonesDeferred.await()
                // Both lists are required. If either request returned null, nothing is merged and
                // the store keeps its previous contents.
                if (sounds == null || tones == null) {
                    hideTipLoading()
                    showTips(this@SoundSettingActivity, "音效列表获取失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                    refreshSoundRows()
                    refreshCustomList()
                    return@launch
                }
                // A null result from downloadMissing is merged as an empty path map, so the sounds
                // are still stored without local files.
                val paths = soundModel.downloadMissing(sounds)
                SoundSettingStore.mergeSounds(sounds, paths.orEmpty())
                SoundSettingStore.mergeTones(tones)
                refreshSoundRows()
                refreshCustomList()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Logs.e( "音效加载失败：${e.message}")
                showTips(this@SoundSettingActivity, "音效信息获取失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
            } finally {
                hideTipLoading()
            }
        }
    }

    /** 加载仪表云端音效列表 */
    private suspend fun loadCloudSounds(feature: MeterFeatureCache): List<DashboardSound>? =
        soundModel.loadSounds(feature.featureId)

    /** 加载仪表云端音调列表 */
    private suspend fun loadCloudTones(feature: MeterFeatureCache): List<DashboardTone>? =
        soundModel.loadTones(feature.featureId)

    /**
     * Opens the picker for one effect row. The options list is the row's built-in ringtone first,
     * followed by every ringtone from the store. A tone with no toneId cannot be applied, so the
     * dialog is not shown.
     */
    private fun showRingtoneDialog(item: SoundEffectItem) {
        val tone = SoundSettingStore.toneOf(item.key)
        if (tone == null || tone.toneId.isEmpty()) {
            showTips(this, "音效项未就绪", QMUITipDialog.Builder.ICON_TYPE_INFO)
            return
        }
        val base = SoundSettingStore.builtinRingtone(tone)
        val options = listOf(base) + SoundSettingStore.allRingtones()
        // A selection counts only if both soundId and soundName are set. The matched option
        // supplies the local path and fills in the name, and the tone's own fileUrl and fileMd5
        // are used when they are non-empty. With no selection the built-in option is shown as
        // current.
        val hasSelection = tone.soundId.isNotEmpty() && tone.soundName.isNotEmpty()
        val matched = if (hasSelection) options.find { it.id == tone.soundId } else null
        val selected = if (hasSelection) {
            Ringtone(
                id = tone.soundId,
                name = matched?.name ?: tone.soundName,
                path = matched?.path ?: "",
                fileUrl = tone.fileUrl.orEmpty().ifEmpty { matched?.fileUrl ?: "" },
                fileMd5 = tone.fileMd5.orEmpty().ifEmpty { matched?.fileMd5 ?: "" },
            )
        } else {
            base
        }
        val dialog = RingtoneDialog(
            context = this,
            title = "${item.title}设置",
            ringtones = options,
            current = selected,
            onPlayCurrent = { playRingtone(it) },
            onConfirm = { ringtone ->
                if (ringtone.id.isEmpty()) {
                    return@RingtoneDialog
                }
                startApply(item.key, ringtone.id)
            },
        )
        dialog.show()
    }

    /**
     * Checks run in this order: vehicle power, Bluetooth, feature enabled, then the sound type.
     * Custom sounds go to startApplyTask. Built-in sounds need a non-negative fileCode on the
     * tone; a missing tone gives -1 and is rejected. The version gate runs before the Bluetooth
     * apply.
     */
    private fun startApply(key: String, soundId: String) {
        if (!isVehiclePowerOn()) {
            showTips(this, "车辆处于下电状态，无法设置", QMUITipDialog.Builder.ICON_TYPE_INFO)
            return
        }
        if (!BluetoothDeviceManager.getInstance().isConnected()) {
            showTips(this, "蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
            return
        }
        val cache = MeterWallpaperStore.loadFeature()
        if (!cache.enabled || cache.featureId.isEmpty()) {
            showTips(this, "当前仪表不支持音效设置", QMUITipDialog.Builder.ICON_TYPE_INFO)
            return
        }
        if (!SoundSettingStore.isBuiltin(soundId)) {
            // 自定义铃声不校验软件版本。
            val custom = SoundSettingStore.findCustom(soundId)
            if (custom == null) {
                showTips(this, "音效不存在", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                return
            }
            lifecycleScope.launch { startApplyTask(custom, key, soundId) }
            return
        }
        val tone = SoundSettingStore.toneOf(key)
        val fileCode = tone?.fileCode ?: -1
        if (fileCode < 0) {
            showTips(this, "默认音效槽位无效", QMUITipDialog.Builder.ICON_TYPE_FAIL)
            return
        }
        deliverAfterVersionCheck { applyByBle(key, soundId) }
    }

    /**
     * Chooses between a WiFi upload through SoundApplyActivity and a direct Bluetooth apply.
     * Example: a synced, non-default sound in slot 120, where the device config reports no clip
     * for slot 120, is sent by WiFi.
     */
    private suspend fun startApplyTask(sound: CustomRingtone, key: String, soundId: String) {
        // 已同步的自定义槽位（112..125）需先查询设备是否已有该剪切音效，没有则改走 WiFi 上传
        val needWifiForEffect = if (!sound.isDefault && sound.synced &&
            sound.slotNo in 112..125
        ) {
            showTipLoading()
            val config = awaitFeatureConfig()
            hideTipLoading()
            if (config == null) {
                showTips("查询失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                return
            }
            // The device already holds the clip for this slot, so no WiFi upload is needed because
            // of it.
            !config.hasClipSoundEffect(sound.slotNo)
        } else {
            false
        }
        // A WiFi upload needs the local file. A missing or deleted file is rejected before the
        // version check, so SoundApplyActivity never starts without it.
        if (SoundSettingStore.needsWifiUpload(sound) || needWifiForEffect) {
            // 文件缺失时提前拦截
            if (sound.path.isEmpty() || !File(sound.path).exists()) {
                showTips("音效文件不存在，请重新添加", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                return
            }
            deliverAfterVersionCheck {
                applyLauncher.launch(
                    Intent(this, SoundApplyActivity::class.java)
                        .putExtra("tone_key", key)
                        .putExtra("sound_id", soundId)
                )
            }
        } else {
            // On the Bluetooth path only a sound in the 112..125 slot range is rejected for a
            // missing upload file.
            if (SoundSettingStore.missingUploadFile(sound) && sound.slotNo in 112..125) {
                showTips("音效文件不存在，请重新添加", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                return
            }
            deliverAfterVersionCheck {
                applyByBle(key, soundId)
            }
        }
    }

    /**
     * Starts the cached version check at most once per activity. An empty featureId leaves
     * soundVersionGate null, so deliverAfterVersionCheck reports the feature as unsupported.
     */
    private fun prepareSoundVersion(featureId: String) {
        if (featureId.isEmpty() || soundVersionGate != null) {
            return
        }
        soundVersionGate = lifecycleScope.async {
            featureModel.checkSoundVersion(featureId)
        }
    }

    /**
     * Runs deliver only after the version gate returns Ok. A gate that is already complete is used
     * at once with no loading tip. Otherwise the gate is awaited under a loading tip. A missing
     * gate, or one that ended in an exception, shows the unsupported message.
     */
    internal fun deliverAfterVersionCheck(deliver: () -> Unit) {
        if (soundVersionGate == null) {
            prepareSoundVersion(MeterWallpaperStore.loadFeature().featureId)
        }
        val deferred = soundVersionGate
        if (deferred != null && deferred.isCompleted) {
            // getCompleted throws if the async check failed, so runCatching turns that failure
            // into null, which is handled the same as having no gate.
            val gate = runCatching { deferred.getCompleted() }.getOrNull()
            if (gate == null) {
                showTips(this, "当前仪表不支持音效设置", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                return
            }
            dispatchByGate(gate, deliver)
            return
        }
        // 内置音效保存前统一校验软件版本；需要等待首次校验完成时才弹局部 Loading。
        val pending = deferred
        lifecycleScope.launch {
            showTipLoading()
            val gate = try {
                // pending is null when no feature id was cached. The await then gives null and
                // leads to the unsupported message without waiting.
                pending?.await()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            } finally {
                hideTipLoading()
            }
            // The activity may have closed while waiting, so no dialog is shown and deliver is not
            // run.
            if (isFinishing || isDestroyed) {
                return@launch
            }
            if (gate == null) {
                showTips(this@SoundSettingActivity, "当前仪表不支持音效设置", QMUITipDialog.Builder.ICON_TYPE_FAIL)
            } else {
                dispatchByGate(gate, deliver)
            }
        }
    }

    /**
     * Only Ok runs deliver. MissingVersion and Rejected show a tip instead, with Rejected showing
     * the message the check returned.
     */
    private fun dispatchByGate(gate: WallpaperVersionGate, deliver: () -> Unit) {
        when (gate) {
            WallpaperVersionGate.Ok -> deliver()
            WallpaperVersionGate.MissingVersion ->
                showTips(this, "未获取到设备版本信息", QMUITipDialog.Builder.ICON_TYPE_INFO)
            is WallpaperVersionGate.Rejected ->
                showTips(this, gate.message, QMUITipDialog.Builder.ICON_TYPE_FAIL)
        }
    }

    /** 版本校验通过后按内置音效走蓝牙下发。 */
    internal fun applyByBle(key: String, soundId: String) {
        // The finally block hides the loading tip even if applySoundByBle throws. Cancelled shows
        // nothing, and only Applied refreshes the lists.
        lifecycleScope.launch {
            showTipLoading()
            val result = try {
                applySoundByBle(soundModel, key, soundId)
            } finally {
                hideTipLoading()
            }
            when (result) {
                SoundApplyResult.Applied -> {
                    refreshSoundRows()
                    refreshCustomList()
                    showTips(this@SoundSettingActivity, "设置成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                }
                SoundApplyResult.Cancelled -> Unit
                is SoundApplyResult.Failed -> showTips(this@SoundSettingActivity, result.message, QMUITipDialog.Builder.ICON_TYPE_FAIL)
            }
        }
    }

    /**
     * A ringtone with a fileUrl is downloaded and cached before it plays. Otherwise it plays from
     * a local file, preferring the custom entry's path, and uses the trim range when endMs is set.
     */
    private fun playRingtone(ringtone: Ringtone) {
        if (ringtone.fileUrl.isNotEmpty()) {
            playToneFile(ringtone)
            return
        }
        val custom = SoundSettingStore.findCustom(ringtone.id)
        // The built-in default entry has no playable local file, so a toast explains this instead
        // of trying to play it.
        if (ringtone.name == "默认音效") {
            toast("默认音效暂不支持 App 试听")
            return
        }
        val path = custom?.path?.takeIf { it.isNotEmpty() } ?: ringtone.path
        if (path.isEmpty() || !File(path).exists()) {
            toast("音效文件还未就绪")
            return
        }
        if (custom != null && custom.endMs > 0) {
            previewPlayer.playFile(path, custom.startMs, custom.endMs)
            return
        }
        // 无裁剪区间时按文件时长播放，读取失败默认 5 秒。
        val duration = SoundSettingStore.readDurationMs(path).takeIf { it > 0 }
        // Example: an untrimmed local file whose duration cannot be read (0) plays from 0 ms to
        // 5000 ms.
        previewPlayer.playFile(
            path,
            custom?.startMs ?: 0L,
            duration ?: 5_000L,
        )
    }

    /**
     * Builds the cache key for the downloaded preview. A built-in sound uses its MD5 or, if there
     * is none, the URL hash in hex. For example, a hashCode of -1 gives "builtin_ffffffff". Other
     * ringtones use their id, then their MD5, then the URL hash, each with a "default_" prefix.
     */
    private fun playToneFile(ringtone: Ringtone) {
        val store = SoundSettingStore
        val toneKey = when {
            // 内置音效优先用 fileMd5 作为 builtin_* 标识。
            store.isBuiltin(ringtone.id) && ringtone.fileMd5.isNotEmpty() ->
                "builtin_${ringtone.fileMd5}"
            store.isBuiltin(ringtone.id) ->
                "builtin_${ringtone.fileUrl.hashCode().toUInt().toString(16)}"
            ringtone.id.isNotEmpty() -> ringtone.id
            ringtone.fileMd5.isNotEmpty() -> "default_${ringtone.fileMd5}"
            else -> "default_${ringtone.fileUrl.hashCode().toUInt().toString(16)}"
        }
        lifecycleScope.launch { playRingtoneFile(toneKey, ringtone) }
    }
    /**
     * DashboardFileCache.ensure returns a map from cache id to local path. A missing entry becomes
     * an empty path and shows the "not ready" toast.
     */
    private suspend fun playRingtoneFile(cacheId: String, ringtone: Ringtone) {
        val path = DashboardFileCache.ensure(
            "dashboard_sound",
            listOf(
                DashboardRemoteFile(
                    cacheId,
                    ringtone.fileUrl,
                    ringtone.fileMd5,
                ),
            ),
            ".mp3",
        )[cacheId].orEmpty()
        // The download may finish after the activity has closed; playback is skipped in that case.
        if (isFinishing || isDestroyed) return
        if (path.isEmpty() || !File(path).exists()) {
            toast("音效文件还未就绪")
            return
        }
        val duration = SoundSettingStore.readDurationMs(path).takeIf { it > 0L } ?: 5000L
        previewPlayer.playFile(path, 0L, duration)
    }

    /**
     * Checks the feature flag and the custom count limit before showing the audio or video source
     * choice. saveCustom checks both again later, because they can change while the dialogs are
     * open.
     */
    private fun showAddCustomFlow() {
        val cache = MeterWallpaperStore.loadFeature()
        if (!cache.enabled || cache.featureId.isEmpty()) {
            showTips(this, "当前仪表不支持音效设置", QMUITipDialog.Builder.ICON_TYPE_INFO)
            return
        }
        if (SoundSettingStore.loadCustom().size >= SoundSettingStore.maxCustom()) {
            toast("最多添加${SoundSettingStore.maxCustom()}个自定义铃声")
            return
        }
        CustomRingtoneSourceDialog(
            context = this,
            onChooseAudio = { requestMediaThenPick(isVideo = false) },
            onChooseVideo = { requestMediaThenPick(isVideo = true) },
        ).show()
    }

    /**
     * If permission is already granted the picker opens directly. Otherwise the choice is stored
     * in pendingPickVideo, a rationale dialog is shown, and the mediaPermission callback opens the
     * picker once everything is granted.
     */
    private fun requestMediaThenPick(isVideo: Boolean) {
        val permissions = mediaReadPermissions(isVideo)
        if (hasMediaPermission(permissions)) {
            launchMediaPicker(isVideo)
            return
        }
        pendingPickVideo = isVideo
        mediaPermissionDialog?.dismiss()
        mediaPermissionDialog = PermissionDialog(
            this,
            if (isVideo) {
                "请求获取视频读取权限，用于从公共存储选择视频并提取铃声"
            } else {
                "请求获取音频读取权限，用于从公共存储选择音乐"
            }
        ).also { it.show() }
        mediaPermission.launch(permissions)
    }

    private fun launchMediaPicker(isVideo: Boolean) {
        if (isVideo) {
            pickVideo.launch("video/*")
        } else {
            pickAudio.launch("audio/*")
        }
    }

    /**
     * From Android 13 (TIRAMISU) media reads need the permission for that media type. Earlier
     * versions use READ_EXTERNAL_STORAGE for both audio and video.
     */
    private fun mediaReadPermissions(isVideo: Boolean): Array<String> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(if (isVideo) Manifest.permission.READ_MEDIA_VIDEO else Manifest.permission.READ_MEDIA_AUDIO)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    private fun hasMediaPermission(permissions: Array<String>): Boolean {
        return permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }
    }

    /**
     * Copies the picked media into private storage and checks its duration. A video must have an
     * audio track, and its audio is extracted and checked again. The audio then goes to the trim
     * dialog. Each rejected file is deleted.
     */
    private fun handlePickedMedia(uri: Uri, isVideo: Boolean) {
        val file = SoundSettingStore.copyUriToPrivate(this, uri, if (isVideo) "video" else "audio")
        if (file == null) {
            toast(if (isVideo) "视频读取失败" else "音频读取失败")
            return
        }
        if (rejectInvalidSourceDuration(file, SoundSettingStore.readDurationMs(file.absolutePath))) {
            return
        }
        if (isVideo) {
            // 没有音轨的视频直接放弃。
            if (!SoundSettingStore.hasAudioTrack(file.absolutePath)) {
                file.delete()
                toast("该视频没有音轨")
                return
            }
            showTipLoading("正在提取音频...")
            // In the callback the copied video is deleted whatever the outcome. If the activity
            // has already closed, the extracted audio is deleted too, so no temporary file is
            // left.
            SoundSettingStore.extractAudioFromVideo(this, file) { audio ->
                hideTipLoading()
                file.delete()
                if (isFinishing || isDestroyed) {
                    audio?.delete()
                    return@extractAudioFromVideo
                }
                if (audio == null) {
                    toast("视频提取音频失败")
                    return@extractAudioFromVideo
                }
                if (rejectInvalidSourceDuration(audio, SoundSettingStore.readDurationMs(audio.absolutePath))) {
                    return@extractAudioFromVideo
                }
                pendingAudioFile = audio
                showTrimDialog(audio)
            }
        } else {
            pendingAudioFile = file
            showTrimDialog(file)
        }
    }

    /**
     * Returns true, after deleting the file and showing a toast, when the duration is out of
     * range. For example, 1500 ms and 60001 ms are rejected, while 60000 ms is accepted. A
     * duration of 0 or less, meaning it could not be read, is allowed through.
     */
    private fun rejectInvalidSourceDuration(file: File, durationMs: Long): Boolean {
        return when {
            durationMs in 1..1_999 -> {
                file.delete()
                toast("时长不能少于2秒")
                true
            }
            durationMs > 60_000 -> {
                file.delete()
                toast("时长不能超过1分钟")
                true
            }
            else -> false
        }
    }

    /**
     * The trim dialog and the rename dialog call each other: Next opens rename with the chosen
     * range, and Back in rename opens trim again for the same file. Cancelling trim deletes the
     * temporary audio.
     */
    private fun showTrimDialog(file: File) {
        AudioTrimDialog(
            this,
            file.absolutePath,
            onNext = { start, end -> showRenameDialog(file, start, end) },
            onCancel = {
                SoundEffectTempAudios.delete(file)
            },
        ).show()
    }

    /**
     * The default name numbers the ringtone after the current ones; with two saved it suggests
     * "自定义铃声3".
     */
    private fun showRenameDialog(file: File, startMs: Long, endMs: Long) {
        val dialog = RingtoneRenameDialog(
            this,
            defaultName = "自定义铃声${SoundSettingStore.loadCustom().size + 1}",
            onSave = { name -> saveCustom(file, name, startMs, endMs) },
            onBack = { showTrimDialog(file) },
        )
        dialog.show()
    }

    /**
     * Rechecks the feature flag, the free slot and the count limit, then exports the trimmed clip,
     * uploads it, and registers it with the server. The clip is then saved as <server id>.wav in
     * filesDir/dashboard_sounds and added to the store. Each failure hides the loading tip and
     * stops there.
     */
    private fun saveCustom(file: File, name: String, startMs: Long, endMs: Long) {
        lifecycleScope.launch {
            showTipLoading("正在保存...")
            val cache = MeterWallpaperStore.loadFeature()
            val store = SoundSettingStore
            val slot = store.nextSlot()
            if (!cache.enabled || cache.featureId.isEmpty() || slot == null ||
                store.loadCustom().size >= store.maxCustom()
            ) {
                hideTipLoading()
                file.delete()
                // If a slot exists and the count is under the limit, the failure must come from
                // the feature check. In every other case, including no free slot, the limit
                // message is shown.
                toast(
                    if (slot != null && store.loadCustom().size < store.maxCustom()) {
                        "当前仪表不支持音效设置"
                    } else {
                        "最多添加${store.maxCustom()}个自定义铃声"
                    }
                )
                return@launch
            }
            val clip = store.exportClip(this@SoundSettingActivity, file, startMs, endMs)
            if (clip == null) {
                hideTipLoading()
                toast("音频处理失败")
                return@launch
            }
            val uploaded = soundModel.uploadFile(clip)
            val url = uploaded?.url ?: ""
            if (url.isEmpty()) {
                hideTipLoading()
                clip.delete()
                showTips(this@SoundSettingActivity, "云端上传失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                return@launch
            }
            val result = soundModel.addSound(cache.featureId, slot, name, url, uploaded?.md5 ?: "")
            val sound = result.sound
            val id = sound?.id ?: ""
            if (id.isEmpty()) {
                hideTipLoading()
                clip.delete()
                showTips(this@SoundSettingActivity, result.message, QMUITipDialog.Builder.ICON_TYPE_FAIL)
                return@launch
            }
            // 保存到私有目录，以服务端返回的 id 命名。
            val dir = File(filesDir, "dashboard_sounds")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val target = File(dir, "$id.wav")
            // The path comparisons stop the code from deleting the file it just copied when the
            // clip or the source is already the target file.
            if (clip.absolutePath != target.absolutePath) {
                clip.copyTo(target, true)
                clip.delete()
            }
            if (file.absolutePath != target.absolutePath) {
                file.delete()
            }
            pendingAudioFile = null
            val duration = store.readDurationMs(target.absolutePath)
            val soundName = sound?.soundName?.takeIf { it.isNotEmpty() } ?: name
            // The server's slot is preferred when parseSlotHex gives a positive value; otherwise
            // the slot reserved locally by nextSlot is used.
            val slotNo = sound?.slotNo.parseSlotHex().takeIf { it > 0 } ?: slot
            // The MD5 from the upload is preferred, with the server record's MD5 as the fallback.
            val md5 = (uploaded?.md5 ?: "").ifEmpty { sound?.fileMd5 ?: "" }
            store.addCustom(
                CustomRingtone(
                    id, soundName, target.absolutePath, 0L, duration, slotNo, url, md5, false,
                    false, cache.featureId
                )
            )
            hideTipLoading()
            refreshCustomList()
            toast("保存成功")
        }
    }

    private fun confirmDeleteCustom(item: CustomRingtone) {
        val dialog = QMUIDialog.MessageDialogBuilder(this)
            .setTitle("提示")
            .setMessage("确定删除这条自定义铃声吗？")
            .addAction("取消") { d, _ -> d.dismiss() }
            .addAction("删除") { d, _ ->
                d.dismiss()
                deleteCustom(item)
            }
        dialog.show()
    }

    /**
     * The local entry is removed only after the server delete succeeds, so a failed request leaves
     * both copies unchanged.
     */
    private fun deleteCustom(item: CustomRingtone) {
        lifecycleScope.launch {
            showTipLoading()
            val ok = soundModel.deleteSound(item.id)
            hideTipLoading()
            if (!ok) {
                showTips(this@SoundSettingActivity, "删除失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
                return@launch
            }
            SoundSettingStore.deleteCustom(item.id)
            refreshCustomList()
            refreshSoundRows()
        }
    }

    private fun refreshSoundRows() {
        if (::soundAdapter.isInitialized) {
            soundAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Updates the count header, for example "（2/N）" where N is maxCustom(), and passes the stored
     * list to the adapter. Before onCreate inflates the views it returns without doing anything.
     */
    private fun refreshCustomList() {
        if (!::binding.isInitialized) {
            return
        }
        val list = SoundSettingStore.loadCustom()
        binding.tvCustomCount.text =
            "我的自定义铃声（${list.size}/${SoundSettingStore.maxCustom()}）"
        customAdapter.submit(list)
    }
    /**
     * Compares the current vehicle's tbox Bluetooth protocol with "BaoBiao", ignoring case. A
     * missing tbox or protocol counts as not BaoBiao.
     */
    internal fun isBaoBiaoProtocol(): Boolean {
        return currentVehicle.tbox?.bluetoothProtocol
            ?.equals("BaoBiao", ignoreCase = true) == true
    }
    /**
     * The downwardResult func code for the alarm sound setting depends on the protocol. Results
     * with any other code are not treated as the alarm switch result.
     */
    private fun alarmResultCmd(): Int {
        return if (isBaoBiaoProtocol()) {
            11
        } else {
            22
        }
    }

    /**
     * A null value leaves the switch unchanged. The guard flag is held while the box is set.
     */
    internal fun applyAlarmSwitch(enable: Boolean?) {
        if (enable != null && ::binding.isInitialized) {
            isProgrammaticChange = true
            binding.cbFdSound.isChecked = enable
            isProgrammaticChange = false
        }
    }

    /** 按协议读取防盗报警音开关并刷新页面 */
    private fun handleUiMessageAlarmSound(msg: BleCmdStatus?) {
        if (isFinishing || isDestroyed || !::binding.isInitialized) return
        val enable = if (isBaoBiaoProtocol()) {
            msg?.fortifyAlarmSound
        } else {
            msg?.preAlarmEnable
        } ?: return
        Logs.d("onUIMsgListener 防盗报警音=$enable")
        applyAlarmSwitch(enable)
    }

    private fun showSettingResultTips(result: Boolean) {
        hideTipLoading()
        if (result) {
            showTips("设置成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
        } else {
            showTips("设置失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
        }
    }

    /**
     * For the BaoBiao protocol the switch is taken from the cached Bluetooth status. Other
     * protocols query the pre-alarm sound after authentication.
     */
    override fun onBleAuthenticated() {
        if (isBaoBiaoProtocol()) {
            val enable = BluetoothDeviceManager.getInstance().bleStatus?.fortifyAlarmSound
            applyAlarmSwitch(enable)
            return
        }
        lifecycleScope.launch {
            queryPreAlarmSoundOnAuth()
        }
    }

    override fun createBleListener(): BluetoothMsgListener {
        return object : BluetoothMsgListener {
            override fun onUIMsgListener(msg: BleCmdStatus?) {
                // Posted to lifecycleScope so the UI update runs on the main thread even if the
                // Bluetooth callback arrives on another thread.
                lifecycleScope.launch { handleUiMessageAlarmSound(msg) }
            }

            /**
             * Results for func 36 complete the pending feature query, with null when the query
             * failed, and then return. Only the alarm result code shows the success or failure
             * tip.
             */
            override fun downwardResult(result: Boolean, func: Int) {
                // 36：功能配置查询结果
                if (func == 36) {
                    val config = if (result) {
                        BluetoothDeviceManager.getInstance().bleStatus?.featureConfig
                    } else {
                        null
                    }
                    val pending = featureQuery
                    if (pending != null && !pending.isCompleted) {
                        pending.complete(config)
                    }
                    return
                }
                if (func != alarmResultCmd()) {
                    return
                }
                lifecycleScope.launch { showSettingResultTips(result) }
            }
        }
    }

    /**
     * When connected, the BLE status engine flag decides. Otherwise the app's last vehicle status
     * must report an ignition switch status of 1.
     */
    private fun isVehiclePowerOn(): Boolean {
        val manager = BluetoothDeviceManager.getInstance()
        return if (manager.isConnected()) {
            manager.bleStatus?.engine == true
        } else {
            App.vehicleDeviceStatus?.ignitionSwitchStatus == 1
        }
    }

    /**
     * The root takes the side and bottom insets, and the top bar takes the top inset, so the
     * header background reaches under the status bar.
     */
    private fun setupEdgeToEdge() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            binding.llTopbar.setPadding(0, systemBars.top, 0, 0)
            insets
        }
        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }
        binding.topbar.setTitle("声音设置")
    }

    /**
     * Dismissing the permission dialog here stops a dialog window from outliving the activity.
     * Stopping the preview ends any sound that is still playing.
     */
    override fun onDestroy() {
        mediaPermissionDialog?.dismiss()
        mediaPermissionDialog = null
        previewPlayer.stop()
        super.onDestroy()
    }
}
