package com.cmcc.iot.lvju.ui.command.sound

import com.cmcc.iot.lvju.bean.Ringtone
import com.cmcc.iot.lvju.ui.command.wallpaper.DashboardFileCache
import com.cmcc.iot.lvju.ui.command.wallpaper.DashboardRemoteFile
import com.cmcc.iot.lvju.util.toast
import java.io.File

internal suspend fun SoundSettingActivity.playRingtoneFile(cacheId: String, ringtone: Ringtone) {
    // A missing cache entry yields an empty path, which is rejected below.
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
    // The activity may close during the suspending cache call.
    if (isFinishing || isDestroyed) return
    if (path.isEmpty() || !File(path).exists()) {
        toast("音效文件还未就绪")
        return
    }
    // A non-positive duration falls back to 5000 ms.
    val duration = SoundSettingStore.readDurationMs(path).takeIf { it > 0L } ?: 5000L
    previewPlayer.playFile(path, 0L, duration)
}
