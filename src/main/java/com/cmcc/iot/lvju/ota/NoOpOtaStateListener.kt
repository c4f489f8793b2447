/*
 * An object that serves as the OTA state callback and discards every state it receives.
 */
package com.cmcc.iot.lvju.ota

/**
 * 忽略所有 OTA 升级状态更新的空回调。
 */
object NoOpOtaStateListener : (OtaUpgradeState) -> Unit {
    override fun invoke(state: OtaUpgradeState) = Unit
}
