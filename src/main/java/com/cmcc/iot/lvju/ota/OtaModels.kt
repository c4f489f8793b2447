package com.cmcc.iot.lvju.ota

/**
 * 判断当前升级阶段是否允许用户主动取消任务。
 */
fun OtaUpgradeState.allowsUserCancel(): Boolean = when (this) {
    // Only the stages up to WaitingDownload allow cancel. Every later state returns false.
    OtaUpgradeState.ConnectingWifi,
    OtaUpgradeState.ConnectingWifiSuccess,
    OtaUpgradeState.WaitingDeviceConnect,
    OtaUpgradeState.StartingOta,
    OtaUpgradeState.SendingFileUrl,
    OtaUpgradeState.WaitingDownload -> true
    else -> false
}
