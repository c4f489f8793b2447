package com.cmcc.iot.lvju.ui.command.sound

import com.cmcc.iot.lvju.ui.command.wallpaper.MeterWallpaperStore
import com.cmcc.model.ble.BluetoothDeviceManager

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
    // An empty featureId means the meter has no sound support.
    val featureId = MeterWallpaperStore.loadFeature().featureId.ifEmpty {
        return SoundApplyResult.Failed("当前仪表不支持音效设置")
    }

    if (SoundSettingStore.isBuiltin(soundId)) {
        if (binding.fileCode < 0) return SoundApplyResult.Failed("默认音效槽位无效")
        val ok = SoundBle.set(binding.protocolCode, binding.fileCode)
        if (!ok) return SoundApplyResult.Failed("设置到仪表失败")
        // The local selection changes only after the meter confirms, so a failed send leaves the
        // stored choice untouched.
        SoundSettingStore.applyBuiltin(key)
        // Built-in sounds are saved with an empty effect id.
        val synced = cloud.saveToneSelection(
            instVinCode = featureId,
            toneId = binding.toneId,
            soundEffectId = "",
        )
        // The meter and the local store are already updated here, so a cloud failure is reported
        // but not rolled back.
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
        instVinCode = featureId,
        toneId = binding.toneId,
        soundEffectId = ringtone.id,
    )
    if (!synced) return SoundApplyResult.Failed("已设置到仪表，云端写入失败")
    return SoundApplyResult.Applied
}
