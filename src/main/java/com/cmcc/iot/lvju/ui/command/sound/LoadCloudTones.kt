package com.cmcc.iot.lvju.ui.command.sound

import com.cmcc.iot.lvju.ui.command.wallpaper.MeterFeatureCache

/** 加载仪表云端音调列表 */
internal suspend fun SoundSettingActivity.loadCloudTones(feature: MeterFeatureCache): List<DashboardTone> =
    soundModel.loadTones(feature.featureId)
