/*
 * Suspends until the given deferred BLE feature config completes, then returns that value.
 */
package com.cmcc.iot.lvju.ui.command.sound

import com.cmcc.model.ble.model.BleFeatureConfig

suspend fun awaitPendingFeatureConfig(running: kotlinx.coroutines.CompletableDeferred<BleFeatureConfig>): BleFeatureConfig =
    running.await()
