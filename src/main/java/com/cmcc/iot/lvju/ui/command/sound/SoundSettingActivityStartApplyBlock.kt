package com.cmcc.iot.lvju.ui.command.sound

import android.content.Intent

import com.cmcc.iot.lvju.util.showTips

import java.io.File

import kotlinx.coroutines.CoroutineScope

@Suppress("ObjectLiteralToLambda", "unused")
class SoundSettingActivityStartApplyBlock(
    private val sound: CustomRingtone,
    private val activity: SoundSettingActivity,
    private val key: String,
    private val soundId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p: CoroutineScope) {

        // 已同步的自定义槽位（112..125）需先查询设备是否已有该剪切音效，没有则改走 WiFi 上传
        val needWifiForEffect = if (!sound.isDefault && sound.synced &&
            sound.slotNo in 112..125
        ) {
            activity.showTipLoading()
            val config = activity.awaitFeatureConfig()
            // Hidden before the null check, so a failed query never leaves the loading tip
            // showing.
            activity.hideTipLoading()
            if (config == null) {
                activity.showTips("查询失败", 3)
                return
            }
            // True when the device lacks this slot's clip effect, which forces the WiFi path.
            !config.hasClipSoundEffect(sound.slotNo)
        } else {
            false
        }
        if (SoundSettingStore.needsWifiUpload(sound) || needWifiForEffect) {
            // 文件缺失时提前拦截
            if (sound.path.isEmpty() || !File(sound.path).exists()) {
                activity.showTips("音效文件不存在，请重新添加", 3)
                return
            }
            activity.deliverAfterVersionCheck {
                activity.applyLauncher.launch(
                    Intent(activity, SoundApplyActivity::class.java)
                        .putExtra("tone_key", key)
                        .putExtra("sound_id", soundId)
                )
            }
        } else {
            // The BLE path blocks on a missing file only for slots 112..125. Other slots go ahead
            // without a file.
            if (SoundSettingStore.missingUploadFile(sound) && sound.slotNo in 112..125) {
                activity.showTips("音效文件不存在，请重新添加", 3)
                return
            }
            // Both paths wait for the version check before anything is sent.
            activity.deliverAfterVersionCheck {
                activity.applyByBle(key, soundId)
            }
        }
    }
}
