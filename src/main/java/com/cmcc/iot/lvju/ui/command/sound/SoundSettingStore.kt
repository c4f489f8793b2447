/*
 * Keeps the app's sound-effect settings in the App-wide global store. These are per-key volumes, a
 * library of preset and custom sounds, and per-key tone bindings, each held as a JSON string under
 * its own key. The object has no state of its own: each read-modify-write loads the whole JSON
 * through getGlobal and writes it back through storeGlobal. Entry visibility comes from matching
 * fixed item lists against the keys of the global function config, and front-end keys map to
 * protocol numbers in both directions. Remote sound and tone lists are merged into the store and
 * stale local files are deleted, while upload helpers use slot range, sync flag and file presence
 * to choose which custom sounds to queue. Audio comes in three ways: a picked URI is copied, a
 * video's audio track is extracted with Media3 Transformer, or a time range is decoded with
 * MediaCodec into a 16 kHz mono 16-bit WAV.
 */
package com.cmcc.iot.lvju.ui.command.sound

import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.util.UnstableApi
import androidx.media3.transformer.Composition
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.bean.Ringtone
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.ui.command.wallpaper.DashboardFileCache
import com.cmcc.iot.lvju.ui.command.wallpaper.MeterWallpaperStore
import com.cmcc.iot.lvju.ui.command.wallpaper.parseSlotHex
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.parseJson
import com.cmcc.iot.lvju.util.storeGlobal
import com.cmcc.iot.lvju.util.toJson
import com.cmcc.model.ble.BluetoothDeviceManager
import com.google.gson.reflect.TypeToken
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

// 声音编辑与设置的本地存储：全部经 App 全局缓存读写，复杂对象以 JSON 串落库。
object SoundSettingStore {

    // ---- 音频产品软件配置：由全局 function 权限推算可见性。
    private val homeSoundItems = listOf(
        SoundEffectItem("powerOnSound", "开机音"),
        SoundEffectItem("powerOffSound", "关机音"),
        SoundEffectItem("armSound", "上锁音"),
        SoundEffectItem("disarmSound", "解锁音"),
        SoundEffectItem("preAlarmSound", "预报警音"),
        SoundEffectItem("alarmSound", "报警音"),
        SoundEffectItem("findCarSound", "寻车音"),
        SoundEffectItem("eHornSound", "电喇叭音"),
        SoundEffectItem("turnSignalSound", "转向提示音"),
        SoundEffectItem("callReminderSound", "来电提醒音"),
        SoundEffectItem("wrongOpTimeExitSound", "误操作警告音")
    )

    // ---- 音频产品软件配置-音量设置：由全局 function 权限推算可见性。
    val volumeSoundItems = listOf(
        SoundEffectItem("powerOnSound", "开机音"),
        SoundEffectItem("powerOffSound", "关机音"),
        SoundEffectItem("armSound", "上锁音"),
        SoundEffectItem("disarmSound", "解锁音"),
        SoundEffectItem("preAlarmSound", "预报警音"),
        SoundEffectItem("alarmSound", "报警音"),
        SoundEffectItem("findCarSound", "寻车音"),
        SoundEffectItem("eHornSound", "电喇叭音"),
        SoundEffectItem("turnSignalSound", "转向提示"),
        SoundEffectItem("overSound", "急刹警示音"),
        SoundEffectItem("reverseSound", "倒车警示音"),
        SoundEffectItem("slipSound", "防溜坡提示音"),
        SoundEffectItem("callReminderSound", "来电提醒音"),
        SoundEffectItem("lowBatterySound", "低电量提示音"),
        SoundEffectItem("keyToneSound", "按键音"),
        SoundEffectItem("modeEnterExitSound", "模式进退音"),
        SoundEffectItem("wrongOpTimeExitSound", "误操作警告音")
    )

    /**
     * Maps each volume sound key to the function key that decides whether visibleVolumeSounds
     * shows it; a sound key absent here looks up null and never matches.
     */
    private val volumeFunctionKeys = mapOf(
        "powerOnSound" to "powerOnVol",
        "powerOffSound" to "powerOffVol",
        "armSound" to "lockVol",
        "disarmSound" to "unlockVol",
        "preAlarmSound" to "preAlarmVol",
        "alarmSound" to "alarmToneVol",
        "findCarSound" to "findCarVol",
        "eHornSound" to "eHornVol",
        "turnSignalSound" to "turnHintVol",
        "overSound" to "suddenBrakeVol",
        "reverseSound" to "reverseHintVol",
        "slipSound" to "antiSlipVol",
        "callReminderSound" to "callHintVol",
        "lowBatterySound" to "lowBatHintVol",
        "keyToneSound" to "keyToneVol",
        "modeEnterExitSound" to "modeSwitchVol",
        "wrongOpTimeExitSound" to "wrongOpWarnVol"
    )

    // 四档音量（协议 volume int）与文案一一对应：关 / 低 / 中 / 高。
    private val volumeSteps = intArrayOf(1, 50, 80, 100)
    /**
     * Indexed in step with volumeSteps, so volumeLabel(80) goes through volumeToIndex to 2 and
     * returns 中音量.
     */
    private val volumeLabels = listOf("关闭", "低音量", "中音量", "高音量")

    // 前端音效 key → 协议编号。
    private val protocolIds = mapOf(
        "powerOnSound" to 0x00,
        "powerOffSound" to 0x01,
        "armSound" to 0x02,
        "disarmSound" to 0x03,
        "preAlarmSound" to 0x16,
        "alarmSound" to 0x04,
        "findCarSound" to 0x05,
        "eHornSound" to 0x17,
        "turnSignalSound" to 0x08,
        "overSound" to 0x18,
        "reverseSound" to 0x07,
        "slipSound" to 0x11,
        "callReminderSound" to 0x10,
        "lowBatterySound" to 0x19,
        "keyToneSound" to 0x1A,
        "modeEnterExitSound" to 0x1B,
        "wrongOpTimeExitSound" to 0x15
    )

    /**
     * Fixed ringtone choices with ids 0 to 3, held in code rather than read from the global store
     * like allRingtones.
     */
    val presetRingtones = listOf(
        Ringtone("0", "默认铃声"),
        Ringtone("1", "大小姐驾到"),
        Ringtone("2", "皇上驾到"),
        Ringtone("3", "大王听我说")
    )

    // 全局 function 中控制项与设置项的全部 key。
    fun functionKeys(): Set<String> =
        (App.function?.controlItems.orEmpty() + App.function?.settingsItems.orEmpty())
            .mapNotNull { it.key }
            .toSet()

    /**
     * Keeps the order of homeSoundItems and drops each item whose key is absent from keys; passing
     * keys lets a caller reuse one functionKeys() result across several checks.
     */
    fun visibleHomeSounds(keys: Iterable<String> = functionKeys()): List<SoundEffectItem> =
        homeSoundItems.filter { keys.contains(it.key) }

    // 音量项按对应的音量 function key 判断可见性。
    fun visibleVolumeSounds(keys: Iterable<String> = functionKeys()): List<SoundEffectItem> =
        volumeSoundItems.filter { keys.contains(volumeFunctionKeys[it.key]) }

    /**
     * True when the keys hold the combined allVol entry or at least one per-sound volume key;
     * protocolId sends allVol as 0xFF.
     */
    fun hasVolumeEntry(keys: Iterable<String>): Boolean =
        keys.contains("allVol") || visibleVolumeSounds(keys).isNotEmpty()

    // ===== 通用 =====
    fun allRingtones(): List<Ringtone> = loadSounds().map { CustomRingtone ->
        Ringtone(CustomRingtone.id, CustomRingtone.name, CustomRingtone.path)
    }

    // 各分区的「默认音效」虚拟项：绑它即清空绑定。
    fun builtinRingtone(tone: ToneBinding): Ringtone =
        Ringtone("builtin", "默认音效", fileUrl = tone.builtinFileUrl.orEmpty(), fileMd5 = tone.builtinFileMd5.orEmpty())

    /**
     * Matches the id given to the virtual item from builtinRingtone, so selection code can tell it
     * apart from stored sounds.
     */
    fun isBuiltin(id: String): Boolean = id == "builtin"

    // 模块一按钮/列表标题的显示名：已绑定显示绑定音效名，未绑定显示「默认音效」。
    fun homeDisplayName(key: String): String {
        val name = toneOf(key)?.soundName
        // Both a missing binding and an empty soundName, as left by applyBuiltin or deleteCustom,
        // fall back to the default label.
        return if (name.isNullOrEmpty()) "默认音效" else name
    }

    /**
     * Picks the label of the step the value falls into, not an exact match, so 60 gives 中音量.
     */
    fun volumeLabel(volume: Int): String = volumeLabels[volumeToIndex(volume)]

    /**
     * Out-of-range indices are clamped, so -1 gives 1 and 7 gives 100.
     */
    fun indexToVolume(index: Int): Int = volumeSteps[index.coerceIn(0, volumeSteps.lastIndex)]

    /**
     * Rounds any value up to the next step: 0 or 1 is off, 30 is low, 60 is medium, and anything
     * above 80 is high, so indexToVolume(volumeToIndex(v)) snaps v onto the four steps.
     */
    fun volumeToIndex(volume: Int): Int = when {
        volume <= 1 -> 0
        volume <= 50 -> 1
        volume <= 80 -> 2
        else -> 3
    }

    /**
     * Keys never set report 50, the low step.
     */
    fun getVolume(key: String): Int = loadVolumeMap()[key] ?: 50

    /**
     * Reads the whole map, changes one key and writes it all back; the value is stored as given,
     * without snapping to a step.
     */
    fun setVolume(key: String, volume: Int) {
        val map = loadVolumeMap()
        map[key] = volume
        storeGlobal("sound_volumes", toJson(map))
    }

    /**
     * A missing key reads as the empty JSON object; if parseJson returns null a fresh empty map is
     * used, and a following setVolume saves only its own key.
     */
    private fun loadVolumeMap(): MutableMap<String, Int> {
        val type = object : TypeToken<MutableMap<String, Int>>() {}.type
        return parseJson<MutableMap<String, Int>>(getGlobal("sound_volumes", "{}").toString(), type) ?: LinkedHashMap()
    }

    // 本地音效库（默认音效与自定义音效）。
    fun loadSounds(): MutableList<CustomRingtone> {
        // Preset entries (isDefault) and custom entries share one list; a null parse result gives
        // an empty mutable list.
        val type = object : TypeToken<List<CustomRingtone>>() {}.type
        return parseJson<List<CustomRingtone>>(getGlobal("sound_custom_ringtones", "[]").toString(), type)
            ?.toMutableList() ?: ArrayList()
    }

    /**
     * Replaces the whole stored list, so callers pass the full library, not only changed items.
     */
    fun saveSounds(list: List<CustomRingtone>) {
        storeGlobal("sound_custom_ringtones", toJson(list))
    }

    // ===== 声音库：只取自定义音效 =====
    fun loadCustom(): MutableList<CustomRingtone> = loadSounds().filter { !it.isDefault }.toMutableList()

    /**
     * Uses the feature limit only when it lies in 1..10; 0 or 15 both give 10.
     */
    fun maxCustom(): Int = MeterWallpaperStore.loadFeature().maxCustomSounds.takeIf { it in 1..10 } ?: 10

    /**
     * Only custom entries count against the limit. When full it returns false without saving
     * anything.
     */
    fun addCustom(item: CustomRingtone): Boolean {
        val list = loadSounds()
        val customCount = list.count { !it.isDefault }
        if (customCount >= maxCustom()) return false
        list.add(item)
        saveSounds(list)
        return true
    }

    /**
     * Does nothing for an unknown id; otherwise the file is deleted, the entry removed, and then
     * any binding to it is cleared.
     */
    fun deleteCustom(id: String) {
        val list = loadSounds()
        val target = list.firstOrNull { it.id == id } ?: return
        // A missing file is skipped, and a delete that fails does not stop the entry from being
        // removed.
        File(target.path).takeIf(File::exists)?.delete()
        saveSounds(list.filterNot { it.id == id })
        // 被删的自定义若正被某分区绑定，清空该绑定。
        val tones = loadTones()
        var changed = false
        // Walks a snapshot of the keys while replacing values in the same map.
        tones.keys.toList().forEach { key ->
            val tone = tones[key]
            if (tone != null && tone.soundId == id) {
                // Keeps toneId, protocol and the builtin file fields, leaving the key bound to its
                // default sound just as applyBuiltin does.
                tones[key] = tone.copy(soundId = "", soundName = "", fileUrl = "", fileMd5 = "")
                changed = true
            }
        }
        // The tones are written only if some binding pointed at the deleted sound.
        if (changed) saveTones(tones)
    }

    fun findCustom(id: String): CustomRingtone? = loadSounds().firstOrNull { it.id == id }

    // 112~125 共 14 个可用槽，取首个未占用的。
    fun nextSlot(): Int? {
        // Only custom sounds occupy slots here; a preset whose slot lies in 112..125 does not
        // block it.
        val used = loadCustom().map { it.slotNo }.toSet()
        // Null once all 14 slots are used; with 112 and 113 taken the result is 114.
        return (112..125).firstOrNull { it !in used }
    }

    // 声音槽位：默认音效取 1~255；自定义音效取 112~125（超出范围则为 null）。
    fun bleSlot(sound: CustomRingtone): Int? {
        // A preset with slotNo 0 or 300 gives null, and so does a custom sound at slot 111.
        return if (sound.isDefault) sound.slotNo.takeIf { it in 1..255 } else sound.slotNo.takeIf { it in 112..125 }
    }

    // WiFi 待上传：自定义、未同步、槽位在 112~125 且文件在手。
    fun needsWifiUpload(sound: CustomRingtone): Boolean {
        // A custom sound already marked synced never qualifies here, even if the vehicle lacks it;
        // needsVehicleReupload handles that case.
        return !sound.isDefault && !sound.synced && sound.slotNo in 112..125 && sound.path.isNotEmpty() && File(sound.path).exists()
    }

    // 未同步但本地文件丢失。
    fun missingUploadFile(sound: CustomRingtone): Boolean {
        // Unlike needsWifiUpload, the slot range is not checked; an empty path counts as missing
        // without touching the disk.
        return !sound.isDefault && !sound.synced && (sound.path.isEmpty() || !File(sound.path).exists())
    }

    // 已同步但车机声音清单里没有该槽位的 clip → 需要重传到车机。
    fun needsVehicleReupload(sound: CustomRingtone): Boolean {
        // Preset, unsynced or out-of-range sounds return false here because the other checks cover
        // them.
        if (sound.isDefault || !sound.synced || sound.slotNo !in 112..125) return false
        // BLE 状态未就绪时无法判定 clip，不误报重传
        val config = BluetoothDeviceManager.getInstance().bleStatus?.featureConfig ?: return false
        // A synced sound whose slot has no clip in the vehicle's feature config must be sent
        // again.
        return !config.hasClipSoundEffect(sound.slotNo)
    }

    // 待上传的自定义音效，按槽位升序。
    fun unsyncedWithFile(): List<CustomRingtone> =
        loadCustom()
            .filter { needsWifiUpload(it) }
            .sortedBy { it.slotNo }

    // 按所选音效构造 WiFi 上传队列：全部待上传音效，外加需重传到车机且文件可用的所选音效，按槽位升序。
    fun wifiUploadQueue(selectedId: String): List<CustomRingtone> {
        // An unknown id yields an empty queue.
        val target = findCustom(selectedId) ?: return emptyList()
        // A synced sound is re-queued only when the vehicle lacks its clip and its local file
        // still exists.
        val includeTarget = needsVehicleReupload(target) && hasUploadFile(target)
        // If the selected sound needs nothing, the queue is empty even when other sounds are
        // pending.
        if (!needsWifiUpload(target) && !includeTarget) return emptyList()
        val queue = unsyncedWithFile().toMutableList()
        // Adds the target at most once; pending slots 113 and 120 plus a re-upload target at slot
        // 115 give 113, 115, 120 after sorting.
        if (includeTarget && queue.none { it.id == target.id }) queue.add(target)
        return queue.sortedBy { it.slotNo }
    }

    private fun hasUploadFile(sound: CustomRingtone): Boolean =
        sound.path.isNotEmpty() && File(sound.path).exists()

    /**
     * An empty set skips the store write; ids not in the library are ignored.
     */
    fun markSynced(ids: Set<String>) {
        if (ids.isEmpty()) return
        saveSounds(loadSounds().map { if (it.id in ids) it.copy(synced = true) else it })
    }

    // ===== 绑定持久化 =====
    private fun loadTones(): MutableMap<String, ToneBinding> {
        // Bindings are keyed by front-end sound key, in the form mergeTones writes them.
        val type = object : TypeToken<MutableMap<String, ToneBinding>>() {}.type
        return parseJson<MutableMap<String, ToneBinding>>(getGlobal("sound_tones", "{}").toString(), type) ?: LinkedHashMap()
    }

    private fun saveTones(map: Map<String, ToneBinding>) {
        storeGlobal("sound_tones", toJson(map))
    }

    /**
     * Null when the key has no binding from the remote list.
     */
    fun toneOf(key: String): ToneBinding? = loadTones()[key]

    /**
     * Does nothing for a key without a binding, so only keys that mergeTones created can be bound.
     */
    fun applyTone(key: String, sound: CustomRingtone) {
        val current = toneOf(key) ?: return
        // Reloads the map for writing, so current and tones come from two separate parses of the
        // same JSON.
        val tones = loadTones()
        // An empty fileUrl or fileMd5 on the sound keeps the binding's previous value for that
        // field.
        tones[key] = current.copy(
            soundId = sound.id, soundName = sound.name,
            fileUrl = sound.fileUrl.ifEmpty { current.fileUrl },
            fileMd5 = sound.fileMd5.ifEmpty { current.fileMd5 }
        )
        saveTones(tones)
    }

    // 恢复默认音效：清空绑定。
    fun applyBuiltin(key: String) {
        // Ignores unbound keys; the cleared fields make homeDisplayName show the default label.
        val current = toneOf(key) ?: return
        val tones = loadTones()
        tones[key] = current.copy(soundId = "", soundName = "", fileUrl = "", fileMd5 = "")
        saveTones(tones)
    }

    // ===== 声音数据加工 =====
    // 远端返回的协议码 → 前端音效 key（未知则 null，跳过）。
    fun keyOfProtocol(protocol: Int): String? =
        protocolIds.entries.firstOrNull { it.value == protocol }?.key

    // 远端音效清单 → 本地音效库，并清理不再使用的本地文件。
    fun mergeSounds(remote: List<DashboardSound>, paths: Map<String, String>) {
        // Result order follows the remote list, and local entries absent from it are dropped.
        val local = loadSounds()
        val merged = remote.mapNotNull { r ->
            val id = r.id.orEmpty()
            // Remote entries without an id are skipped.
            if (id.isEmpty()) return@mapNotNull null
            val existing = local.firstOrNull { it.id == id }
            // 优先用新下载的路径，否则复用本地仍存在的文件。
            val downloaded = paths[id].orEmpty()
            // With no download and an old path whose file is gone, the path becomes empty, so the
            // duration is 0 and an unsynced sound then counts as missing its upload file.
            val fresh = downloaded.ifEmpty { existing?.path.takeIf { it.orEmpty().isNotEmpty() && File(it!!).exists() }.orEmpty() }
            // 旧路径被替换时，只删属于缓存的旧文件。
            val oldPath = existing?.path.orEmpty()
            if (oldPath.isNotEmpty() && oldPath != fresh) {
                val oldFile = File(oldPath)
                // Files that isReplacedCache rejects are kept at this step, but the cleanup after
                // the loop still deletes any local path missing from the merged result.
                if (oldFile.exists() && DashboardFileCache.isReplacedCache(oldFile)) oldFile.delete()
            }
            // The local md5 fills in when the remote one is empty, and synced stays true once set
            // locally whatever the remote reports.
            CustomRingtone(
                id,
                r.soundName.orEmpty().ifEmpty { "未命名音效" },
                fresh, 0L, if (fresh.isNotEmpty()) readDurationMs(fresh) else 0L,
                r.slotNo.parseSlotHex(), r.fileUrl.orEmpty(),
                r.fileMd5.orEmpty().ifEmpty { existing?.fileMd5.orEmpty() },
                r.isSynced == 1 || existing?.synced == true,
                r.isDefault == 1, r.featureId.orEmpty()
            )
        }
        // 删除本地遗留、但已不在合并结果中的文件。
        val remotePaths = merged.map { it.path }.filter { it.isNotEmpty() }.toSet()
        // Runs after the loop, so paths reused by merged entries survive: local paths a and b with
        // merged path a delete only b's file.
        local.filter { it.path.isNotEmpty() && it.path !in remotePaths }
            .forEach { File(it.path).takeIf(File::exists)?.delete() }
        saveSounds(merged)
    }

    // 远端音效绑定清单 → 本地当前绑定（整体覆盖）。
    fun mergeTones(remote: List<DashboardTone>) {
        // Starts from an empty map, so every binding missing from the remote list is dropped on
        // save.
        val tones = mutableMapOf<String, ToneBinding>()
        remote.forEach { r ->
            val protocol = parseProtocol(r.protocolCode)
            // Tones whose protocolCode parses to -1, or to a number with no key, are skipped.
            val key = keyOfProtocol(protocol) ?: return@forEach
            // fileCode goes through the same hex-first parsing as protocolCode.
            tones[key] = ToneBinding(
                key, r.toneId.orEmpty(), protocol, r.soundId.orEmpty(), r.soundName.orEmpty(),
                r.fileUrl.orEmpty(), r.fileMd5.orEmpty(), parseProtocol(r.fileCode),
                r.builtinFileUrl.orEmpty(), r.builtinFileMd5.orEmpty()
            )
        }
        saveTones(tones)
    }

    // 协议码/返回值：可能是 "0x00" 十六进制串或数字串。
    fun parseProtocol(code: String?): Int {
        // Null or blank input gives -1.
        val text = code?.trim().orEmpty()
        if (text.isEmpty()) return -1
        // Hex is tried first, so "10" becomes 16 and "0x1A" becomes 26; text that parses neither
        // way gives -1.
        return text.removePrefix("0x").removePrefix("0X").toIntOrNull(16) ?: text.toIntOrNull() ?: -1
    }

    // ===== 音效裁剪：解码指定区间并输出 16kHz 单声道 16bit WAV =====
    suspend fun exportClip(context: Context, source: File, startMs: Long, endMs: Long): File? {
        // The clip goes to the same custom_ringtones directory as copied ringtones; the directory
        // is created on the calling thread before the switch to IO.
        val dir = File(context.applicationContext.filesDir, "custom_ringtones")
        if (!dir.exists()) dir.mkdirs()
        // The random name keeps clips from overwriting each other; the file itself is created only
        // after decoding and resampling succeed.
        val output = File(dir, "${UUID.randomUUID()}.wav")
        return withContext(Dispatchers.IO) {
            if (writeWavClip(source, output, startMs, endMs)) output else null
        }
    }

    /**
     * Opens the first audio track, decodes from the sync sample before startMs, keeps PCM inside
     * the range, then downmixes, resamples and writes the WAV; any error gives false.
     */
    private suspend fun writeWavClip(source: File, output: File, startMs: Long, endMs: Long): Boolean {
        if (endMs <= startMs) return false
        val extractor = MediaExtractor()
        var codec: MediaCodec? = null
        var stream: FileOutputStream? = null
        try {
            extractor.setDataSource(source.absolutePath)
            // Takes the first track whose mime starts with audio/, such as the sound track of a
            // video.
            val trackIndex = (0 until extractor.trackCount).firstOrNull { index ->
                extractor.getTrackFormat(index).getString("mime")?.startsWith("audio/") == true
            } ?: return false
            val format = extractor.getTrackFormat(trackIndex)
            val mime = format.getString("mime") ?: return false
            extractor.selectTrack(trackIndex)
            // A negative start counts as 0; milliseconds become microseconds, so 1500 ms is
            // 1,500,000 µs.
            val startUs = startMs.coerceAtLeast(0L) * 1000L
            val endUs = endMs * 1000L
            // The seek lands on an earlier sync sample, so decoded frames before startUs are
            // trimmed later by clipPcm16.
            if (startUs > 0L) extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
            val decoder = MediaCodec.createDecoderByType(mime)
            decoder.configure(format, null, null, 0)
            decoder.start()
            // Stored for the finally block once the decoder has started.
            codec = decoder

            val pcm = ByteArrayOutputStream()
            // These start from the track format and may stay 0 until the decoder reports its
            // output format.
            var sampleRate = format.integerOrZero("sample-rate")
            var channels = format.integerOrZero("channel-count")
            val info = MediaCodec.BufferInfo()
            var inputDone = false
            // loops caps the iterations, idleCount counts empty output polls after input ends, and
            // written totals the PCM bytes kept.
            var loops = 0
            var idleCount = 0
            var written = 0L
            // The value follows AudioFormat codes: 2 is 16-bit, 3 is 8-bit and 4 is float,
            // matching the cases in clipPcm16.
            var encoding = 2 // AudioFormat.ENCODING_PCM_16BIT
            // 限定轮数，防止解码器卡住时死循环
            while (loops < 20000) {
                // Cancellation is checked each round, so a cancelled export stops and is rethrown
                // by the catch below.
                loops++
                coroutineContext.ensureActive()
                if (!inputDone) {
                    // Waits up to 10 ms for an input buffer; a negative index means none was free,
                    // and the next round tries again.
                    val inIndex = decoder.dequeueInputBuffer(10000L)
                    if (inIndex >= 0) {
                        val inputBuffer = decoder.getInputBuffer(inIndex)
                        inputBuffer?.clear()
                        val size = if (inputBuffer == null) -1 else extractor.readSampleData(inputBuffer, 0)
                        if (inputBuffer != null && size >= 0) {
                            val sampleTime = extractor.sampleTime
                            // The first sample at or past endUs ends input, so nothing beyond the
                            // range reaches the decoder.
                            if (sampleTime < endUs) {
                                // Negative sample times are clamped to 0 before queueing.
                                decoder.queueInputBuffer(inIndex, 0, size, sampleTime.coerceAtLeast(0L), 0)
                                extractor.advance()
                            } else {
                                decoder.queueInputBuffer(inIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                                inputDone = true
                            }
                        } else {
                            // readSampleData returns a negative size at the end of the track,
                            // which also ends input.
                            decoder.queueInputBuffer(inIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            inputDone = true
                        }
                    }
                }

                // Output is polled every round, even while input is still being fed.
                val outIndex = decoder.dequeueOutputBuffer(info, 10000L)
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    val outputFormat = decoder.outputFormat
                    // 尚未写出数据时，以解码器实际输出格式为准
                    if (written == 0L) {
                        // A zero or missing value keeps the value taken from the track format.
                        sampleRate = outputFormat.integerOrZero("sample-rate").takeIf { it > 0 } ?: sampleRate
                        channels = outputFormat.integerOrZero("channel-count").takeIf { it > 0 } ?: channels
                        if (outputFormat.containsKey("pcm-encoding")) encoding = outputFormat.getInteger("pcm-encoding")
                    }
                    // A format change carries no buffer, so there is nothing to release.
                    continue
                }
                // idleCount resets after each processed buffer, so 200 empty 10 ms polls in a row,
                // about 2 s, end decoding.
                if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // 输入已结束后连续空等过多则放弃
                    if (inputDone && ++idleCount > 200) break
                    continue
                }
                // Any other negative status is skipped.
                if (outIndex < 0) continue

                val outputBuffer = decoder.getOutputBuffer(outIndex)
                val endOfStream = (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0
                // Codec config buffers hold no audio and are dropped, as is output seen before a
                // valid rate and channel count are known.
                if ((info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && outputBuffer != null &&
                    info.size > 0 && sampleRate > 0 && channels > 0
                ) {
                    // Reads only the valid region from info.offset to info.offset + info.size.
                    outputBuffer.position(info.offset)
                    outputBuffer.limit(info.offset + info.size)
                    val chunk = ByteArray(info.size)
                    outputBuffer.get(chunk)
                    // Trims the chunk to the range using its presentation time and converts it to
                    // 16-bit.
                    val clipped = clipPcm16(chunk, info.presentationTimeUs, sampleRate, channels, encoding, startUs, endUs)
                    if (clipped.isNotEmpty()) {
                        pcm.write(clipped)
                        written += clipped.size.toLong()
                    }
                }
                // Every dequeued buffer is returned after copying so the decoder can reuse it.
                decoder.releaseOutputBuffer(outIndex, false)
                // 解码结束或超过 20MB 即停止
                if (endOfStream || written > 20971520L) break
                idleCount = 0
            }

            // No data, an unknown format, or more than Int.MAX_VALUE bytes counts as failure.
            if (written <= 0L || written > Int.MAX_VALUE || sampleRate <= 0 || channels <= 0) return false
            // Downmixing reads 16-bit samples, which clipPcm16 has already produced.
            val mono = downmixToMono(pcm.toByteArray(), channels) ?: return false
            // A 44100 Hz mono input of 44100 frames becomes 16000 frames at 16000 Hz.
            val resampled = resamplePcm16(mono, sampleRate, 16000, 1) ?: return false
            val out = FileOutputStream(output)
            stream = out
            // 先写 44 字节占位头，数据写完后回填 WAV 头
            out.write(ByteArray(44))
            out.write(resampled)
            out.flush()
            out.close()
            // The header is written after the stream is closed, using the byte length of resampled
            // as the data size.
            patchWavHeader(output, resampled.size, 16000, 1)
            return true
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine ends as cancelled rather than with a false
            // result.
            throw e
        } catch (e: Throwable) {
            Logs.e("音效转 wav 失败：${e.message}")
            return false
        } finally {
            // Each release is guarded on its own, so one failure does not skip the rest.
            try { stream?.close() } catch (ignored: Exception) {}
            try { codec?.stop() } catch (ignored: Exception) {}
            try { codec?.release() } catch (ignored: Exception) {}
            try { extractor.release() } catch (ignored: Exception) {}
        }
    }

    // 截取 [startUs, endUs) 内的帧，并把 8bit / float PCM 转成 16bit。
    private fun clipPcm16(
        raw: ByteArray,
        ptsUs: Long,
        sampleRate: Int,
        channels: Int,
        encoding: Int,
        startUs: Long,
        endUs: Long,
    ): ByteArray {
        // Bytes per frame are 1 for 8-bit, 4 for float and 2 otherwise, times channels; stereo
        // 16-bit gives 4.
        val frameSize = (when (encoding) {
            3 -> 1
            4 -> 4
            else -> 2
        }) * channels
        // A buffer starting at or after endUs, or too short for one frame, gives nothing.
        if (frameSize <= 0 || raw.size < frameSize || ptsUs >= endUs) return ByteArray(0)
        val frames = raw.size / frameSize
        // Frames before startUs are skipped, rounding up: ptsUs 0 and startUs 10,001 at 48000 Hz
        // give 480.048, so 481 frames are skipped.
        val first = if (ptsUs >= startUs) {
            0
        } else {
            val scaled = (startUs - ptsUs) * sampleRate
            (scaled / 1000000L + if (scaled % 1000000L > 0L) 1 else 0).toInt()
        }
        // Rounded down and capped at the buffer's frame count; ptsUs 0 and endUs 5,000 at 48000 Hz
        // keep up to 240 frames.
        val last = ((endUs - ptsUs) * sampleRate / 1000000L).toInt().coerceAtMost(frames)
        if (first >= last || first >= frames) return ByteArray(0)
        val from = first.coerceAtLeast(0)
        // to stays within from..frames, so the copy ranges below are valid.
        val to = last.coerceIn(from, frames)
        if (encoding != 4 && encoding != 3) {
            // 16-bit data, and any other code, is copied unchanged.
            return raw.copyOfRange(from * frameSize, to * frameSize)
        }
        val count = to - from
        val result = ByteArray(count * channels * 2)
        // Wraps only the selected frames and reads them little-endian.
        val buffer = ByteBuffer.wrap(raw, from * frameSize, count * frameSize).order(ByteOrder.LITTLE_ENDIAN)
        var offset = 0
        for (frame in 0 until count) {
            for (channel in 0 until channels) {
                // Float is clipped to -1..1 and scaled by 32767, so 0.5 becomes 16383; unsigned
                // 8-bit is centred on 128 and shifted up, so 255 becomes 32512.
                val sample = if (encoding == 4) {
                    (buffer.getFloat().coerceIn(-1.0f, 1.0f) * 32767.0f).toInt()
                } else {
                    ((buffer.get().toInt() and 0xff) - 128) shl 8
                }
                // Stored little-endian, low byte first.
                result[offset++] = (sample and 0xff).toByte()
                result[offset++] = ((sample shr 8) and 0xff).toByte()
            }
        }
        return result
    }

    // 16bit PCM 多声道取平均混为单声道。
    private fun downmixToMono(pcm: ByteArray, channels: Int): ByteArray? {
        if (channels <= 0) return null
        val frameSize = channels * 2
        val frames = pcm.size / frameSize
        if (frames <= 0) return null
        // Mono input is returned as is, or trimmed to whole frames, so 5 bytes become 4.
        if (channels == 1) {
            val usable = frames * frameSize
            return if (usable != pcm.size) pcm.copyOf(usable) else pcm
        }
        val order = ByteOrder.LITTLE_ENDIAN
        // Reads signed little-endian shorts from whole frames only.
        val input = ByteBuffer.wrap(pcm, 0, frameSize * frames).order(order).asShortBuffer()
        val result = ByteArray(frames * 2)
        val out = ByteBuffer.wrap(result).order(order).asShortBuffer()
        for (frame in 0 until frames) {
            var sum = 0
            for (channel in 0 until channels) {
                sum += input.get(frame * channels + channel)
            }
            // Integer average, truncated toward zero: left 1000 and right -1 give 499.
            out.put(frame, (sum / channels).coerceIn(-32768, 32767).toShort())
        }
        return result
    }

    // 16bit PCM 线性插值重采样。
    private fun resamplePcm16(pcm: ByteArray, srcRate: Int, dstRate: Int, channels: Int): ByteArray? {
        // Null for non-positive rates or channels, or for input shorter than one frame.
        if (srcRate <= 0 || dstRate <= 0 || channels <= 0) return null
        val frameSize = channels * 2
        val frames = pcm.size / frameSize
        if (frames <= 0) return null
        if (srcRate == dstRate) {
            val usable = frames * frameSize
            return if (usable != pcm.size) pcm.copyOf(usable) else pcm
        }
        val dst = dstRate.toLong()
        val src = srcRate.toLong()
        // Output length scales by dstRate/srcRate: 44100 frames at 44100 Hz become 16000 frames at
        // 16000 Hz.
        val outFrames = frames * dst / src
        // Results above the same 20 MB bound used by the decoder loop are refused.
        if (outFrames <= 0L || outFrames > 20971520L / frameSize) return null
        val count = outFrames.toInt()
        val result = ByteArray(count * frameSize)
        val order = ByteOrder.LITTLE_ENDIAN
        val input = ByteBuffer.wrap(pcm, 0, frameSize * frames).order(order).asShortBuffer()
        val out = ByteBuffer.wrap(result).order(order).asShortBuffer()
        for (frame in 0 until count) {
            // position is the output frame times src, so index is position / dst and fraction the
            // remainder: output frame 1 at 44100 to 16000 gives index 2, fraction 12100, mixing
            // frames 2 and 3.
            val position = frame * src
            val lastFrame = frames - 1
            val index = (position / dst).toInt().coerceIn(0, lastFrame)
            // The last source frame pairs with itself, so reads never pass the end.
            val next = (index + 1).coerceAtMost(lastFrame)
            val fraction = position % dst
            for (channel in 0 until channels) {
                val current = input.get(index * channels + channel)
                val delta = ((input.get(next * channels + channel) - current) * fraction / dst).toInt()
                out.put(frame * channels + channel, (current + delta).coerceIn(-32768, 32767).toShort())
            }
        }
        return result
    }

    // 回填 44 字节 PCM WAV 头。
    @Throws(IOException::class)
    private fun patchWavHeader(file: File, dataSize: Int, sampleRate: Int, channels: Int) {
        // Bytes per second for 16-bit samples: 16000 Hz mono gives 32000.
        val byteRate = sampleRate * channels * 2
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
        header.put("RIFF".toByteArray(Charsets.US_ASCII))
        // The RIFF size is the file length minus 8, which is 36 more header bytes plus the data.
        header.putInt(dataSize + 36)
        header.put("WAVE".toByteArray(Charsets.US_ASCII))
        header.put("fmt ".toByteArray(Charsets.US_ASCII))
        // An fmt chunk length of 16 and format tag 1 mark plain PCM.
        header.putInt(16)
        header.putShort(1)
        header.putShort(channels.toShort())
        header.putInt(sampleRate)
        header.putInt(byteRate)
        // Block align and bits per sample, fixed for 16-bit samples.
        header.putShort((channels * 2).toShort())
        header.putShort(16)
        header.put("data".toByteArray(Charsets.US_ASCII))
        header.putInt(dataSize)
        // Overwrites the 44 zero bytes written before the data and leaves the data in place.
        RandomAccessFile(file, "rw").use { raf ->
            raf.seek(0L)
            raf.write(header.array())
        }
    }

    /**
     * A missing key gives 0, which the decoder loop treats as unknown.
     */
    private fun MediaFormat.integerOrZero(key: String): Int = if (containsKey(key)) getInteger(key) else 0

    // ===== 协议映射 =====
    fun protocolId(key: String): Int? = if (key == "allVol") 0xFF else protocolIds[key]

    /**
     * Drops a trailing 音 before adding the suffix, so 开机音 becomes 开机音量设置 and 转向提示 becomes
     * 转向提示音量设置.
     */
    fun volumeDialogTitle(item: SoundEffectItem): String =
        if (item.title.endsWith("音")) item.title.dropLast(1) + "音量设置" else item.title + "音量设置"

    // ===== 本地音频存储（复制到 App 私有目录）=====
    fun copyUriToPrivate(context: Context, uri: Uri, suffix: String): File? {
        // Uses the same custom_ringtones directory as the WAV export, with suffix taken as given
        // for the extension.
        val dir = File(context.filesDir, "custom_ringtones").apply { if (!exists()) mkdirs() }
        val file = File(dir, "${UUID.randomUUID()}.$suffix")
        var input: InputStream? = null
        var output: FileOutputStream? = null
        try {
            // A null stream from the resolver returns null before any file is created.
            input = context.contentResolver.openInputStream(uri) ?: return null
            output = FileOutputStream(file)
            input.copyTo(output, 4096)
            return file
        } catch (error: Exception) {
            Logs.e("复制自定义铃声失败：${error.message}")
            // A partly written copy is removed on error.
            file.delete()
            return null
        } finally {
            try { input?.close() } catch (ignored: Exception) {}
            try { output?.close() } catch (ignored: Exception) {}
        }
    }

    /**
     * Returns 0 when the duration cannot be read; mergeSounds stores 0 for sounds without a file
     * as well.
     */
    fun readDurationMs(path: String): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (error: Exception) {
            Logs.e("读取媒体时长失败：${error.message}")
            0L
        } finally {
            try { retriever.release() } catch (ignored: Exception) {}
        }
    }

    // 媒体是否含音轨；取不到信息时按有声返回。
    fun hasAudioTrack(path: String): Boolean {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            val flag = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)
            // Only an explicit no or 0 counts as silent; a missing value counts as having audio.
            !(flag.equals("no", ignoreCase = true) || flag == "0")
        } catch (e: Exception) {
            Logs.e("检测音轨失败：${e.message}")
            true
        } finally {
            try { retriever.release() } catch (ignored: Exception) {}
        }
    }

    // 视频抽音：Media3 Transformer 移除画面、只保留音轨，输出到私有目录的 .mp4。
    // 回调在主线程；失败时删掉残留文件回传 null。
    @OptIn(UnstableApi::class)
    fun extractAudioFromVideo(context: Context, videoFile: File, onResult: (File?) -> Unit) {
        val appContext = context.applicationContext
        val outDir = File(appContext.filesDir, "custom_ringtones").apply { if (!exists()) mkdirs() }
        val outFile = File(outDir, "${UUID.randomUUID()}.mp4")
        // Results are posted to the main looper, so onResult runs on the main thread whichever
        // thread reports the outcome.
        val mainHandler = Handler(Looper.getMainLooper())
        val deliver: (File?) -> Unit = { file -> mainHandler.post { onResult(file) } }
        // Any partial output is removed before null is reported.
        val fail: () -> Unit = {
            outFile.takeIf { it.exists() }?.delete()
            deliver(null)
        }
        // Building and starting on the main looper ties the Transformer and its listener calls to
        // that thread.
        mainHandler.post {
            try {
                val item = EditedMediaItem.Builder(MediaItem.fromUri(Uri.fromFile(videoFile)))
                    .setRemoveVideo(true).build()                          // 移除视频 → 只剩音轨
                // The audio is encoded as AAC into the .mp4 file named above.
                val transformer = Transformer.Builder(appContext)
                    .setAudioMimeType(MimeTypes.AUDIO_AAC)
                    .addListener(object : Transformer.Listener {
                        override fun onCompleted(composition: Composition, exportResult: ExportResult) {
                            deliver(outFile)
                        }

                        override fun onError(
                            composition: Composition,
                            exportResult: ExportResult,
                            exportException: ExportException,
                        ) {
                            Logs.e("视频抽音失败：${exportException.message}")
                            fail()
                        }
                    })
                    .build()
                // start returns at once; the outcome arrives later through the listener.
                transformer.start(item, outFile.absolutePath)
            } catch (error: Throwable) {
                Logs.e("视频抽音异常：${error.message}")
                fail()
            }
        }
    }
}
