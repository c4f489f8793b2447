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

/** 仪表 OTA 升级状态 */
enum class OtaUpgradeState {
    Idle, ConnectingWifi, ConnectingWifiSuccess, WaitingDeviceConnect, StartingOta, SendingFileUrl,
    WaitingDownload, SendingCrc, Upgrading, Rebooting, Success, Failed
}

/** OTA 流程失败 */
open class OtaException(message: String, cause: Throwable? = null) : Exception(message, cause)

/** 与仪表的 TCP 连接失败或超时 */
class OtaTcpException(message: String, cause: Throwable? = null) : OtaException(message, cause)

/** 设备当前不支持本次升级 */
class OtaUnsupportedException(message: String) : OtaException(message)

/**
 * The meter's address on its own hotspot and the port of the phone's file server. Runs and tests
 * on this machine point them elsewhere with -Dlvju.meter=host:port and -Dlvju.meter.http=port.
 */
object MeterAddress {
    val host: String get() = System.getProperty("lvju.meter")?.substringBefore(':') ?: "192.168.169.1"
    val port: Int get() = System.getProperty("lvju.meter")?.substringAfter(':')?.toIntOrNull() ?: 8888
    val httpPort: Int get() = System.getProperty("lvju.meter.http")?.toIntOrNull() ?: 8888
}
