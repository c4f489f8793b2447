package com.cmcc.iot.lvju.ui.command.sound

import com.cmcc.iot.lvju.ui.command.wallpaper.MeterFeatureCache

/** 加载仪表云端音效列表 */
internal suspend fun SoundSettingActivity.loadCloudSounds(feature: MeterFeatureCache): List<DashboardSound> =
    soundModel.loadSounds(feature.featureId)
