package com.cmcc.iot.lvju.ui.command.wallpaper

/** 特征刷新结果：[fromNetwork] 表示结果是否来自网络。 */
data class FeatureRefresh(
    val cache: MeterFeatureCache,
    val fromNetwork: Boolean,
    val message: String = "",
)
