package com.cmcc.iot.lvju.ui.command.sound

import com.cmcc.model.ble.model.BleFeatureConfig

/** 等待 BLE 配置结果 */
internal suspend fun awaitFeatureConfigResult(
    deferred: kotlinx.coroutines.CompletableDeferred<BleFeatureConfig>,
): BleFeatureConfig = deferred.await()
