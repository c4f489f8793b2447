/*
 * Waits for the Bluetooth manager to report a connection and returns at once if it already does.
 * Otherwise it polls every 300 ms, calls reconnect no more often than the retry interval, and
 * throws OtaException when the deadline passes.
 */
package com.cmcc.iot.lvju.ota

import com.cmcc.iot.lvju.log.Logs
import com.cmcc.model.ble.BluetoothDeviceManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext

/**
 * 一键OTA 专用：等待 BLE 重新连接。
 *
 * 等待期间按 [retryIntervalMs] 间隔调用 [BluetoothDeviceManager.reconnect]，
 * 超时未连接则抛出 [OtaException]。
 *
 * @param timeoutMs  总等待超时
 * @param retryIntervalMs 重连调用间隔
 * @param onHint 提示回调：开始重连时告诉用户
 */
object BleOtaReconnect {

    suspend fun ensureConnected(
        timeoutMs: Long = 30_000L,
        retryIntervalMs: Long = 1_500L,
        onHint: (String) -> Unit
    ) {
        // Throws if the coroutine is already cancelled, before any Bluetooth work.
        coroutineContext.ensureActive()
        val bm = BluetoothDeviceManager.getInstance()
        if (bm.isConnected) {
            Logs.d("一键OTA：BLE 已连接")
            return
        }
        onHint("正在重新连接蓝牙...")
        Logs.d("一键OTA：BLE 未连接，开始重连 timeout=${timeoutMs}ms")

        val deadline = System.currentTimeMillis() + timeoutMs
        // Starting at 0 makes the first loop pass call reconnect immediately.
        var lastAttempt = 0L
        while (System.currentTimeMillis() < deadline) {
            if (bm.isConnected) {
                Logs.d("一键OTA：BLE 重连并鉴权成功")
                // 连接成功后稍作等待再返回
                delay(500)
                return
            }
            val now = System.currentTimeMillis()
            if (now - lastAttempt >= retryIntervalMs) {
                try {
                    bm.reconnect()
                } catch (e: Exception) {
                    // Reconnect failures are only logged; polling continues until the deadline.
                    Logs.d("一键OTA：reconnect 调用异常 ${e.message}")
                }
                lastAttempt = now
            }
            delay(300)
        }
        // The message shows whole seconds: 30000 ms becomes 30.
        throw OtaException("蓝牙重连超时（${timeoutMs / 1000}秒内未连接）")
    }
}
