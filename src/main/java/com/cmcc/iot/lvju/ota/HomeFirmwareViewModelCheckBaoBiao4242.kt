/*
 * Checks the BaoBiao (4242) firmware against the server and publishes the result. A coroutine in
 * viewModelScope sends the current revision to the upgrade check on the IO dispatcher. It
 * downloads any upgrade packages that come back and writes them to _firmwareUpgrades and
 * _firmwareSources. An exception empties both lists, and checking is cleared when the coroutine
 * ends.
 */
package com.cmcc.iot.lvju.ota

import androidx.lifecycle.viewModelScope
import com.cmcc.iot.lvju.base.SessionEvents
import com.cmcc.iot.lvju.log.Logs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 包表(4242) 固件版本检测：调服务端 upgrade-check（传入 BaoBiao 当前版本）→ 下载匹配的升级包。
 */
fun HomeFirmwareViewModel.checkBaoBiao4242(
    revision: String,
    carframeNo: String,
    vehicleModel: String
) {
    viewModelScope.launch {
        try {
            Logs.d("固件检测：4242 开始 ver=$revision")
            // The check sends one device entry: type code "03", name BaoBiao, and the revision
            // passed in.
            val devices = listOf(
                UpgradeCheckDevice("03", "BaoBiao", revision)
            )
            val upgradeBean = withContext(Dispatchers.IO) {
                checkBaoBiaoRequest(carframeNo, vehicleModel, devices)
            }
            when {
                // Codes below 1 are failures: -100 triggers a retry, -5 signals session expiry,
                // and any other code goes to the generic error handler.
                upgradeBean.code < 1 -> when (upgradeBean.code) {
                    -100 -> viewModelScope.launch { lJBaseViewModelRequestRetry() }
                    -5 -> SessionEvents.notifyExpired()
                    else -> viewModelScope.launch {
                        lJBaseViewModelRequestError(upgradeBean)
                    }
                }
            }
            // Null data is treated as an empty list, so the else branch clears both outputs.
            val upgradeList = upgradeBean.data ?: emptyList()
            Logs.d("固件检测：4242 upgrade-check 返回 ${upgradeList.size} 个待升级项")

            if (upgradeList.isNotEmpty()) {
                // 下载包表升级包
                val (upgrades, sources) = downloadBaoBiaoUpgrades(upgradeList, revision)
                _firmwareUpgrades.value = upgrades
                _firmwareSources.value = sources
                Logs.d("固件检测：4242 完成，${upgrades.size} 个固件已就绪")
            } else {
                _firmwareUpgrades.value = emptyList()
                _firmwareSources.value = emptyList()
            }
        } catch (e: Exception) {
            Logs.d("固件检测：4242 异常 ${e.message}")
            _firmwareUpgrades.value = emptyList()
            _firmwareSources.value = emptyList()
        } finally {
            // Reset in finally so checking is cleared whether the check succeeds, fails or throws.
            checking = false
        }
    }
}
