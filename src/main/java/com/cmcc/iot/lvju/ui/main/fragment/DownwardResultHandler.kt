/*
 * Runs after a Bluetooth command finishes: it closes the fragment's status dialog, then either
 * refreshes seat-lock and vehicle state from the SDK and plays the control animation, or rolls the
 * control UI back, reading and writing shared HomeFragment state throughout.
 */
package com.cmcc.iot.lvju.ui.main.fragment

import com.cmcc.model.ble.BluetoothDeviceManager

/**
 * 处理蓝牙下发结果的回调
 * 当蓝牙指令下发成功或失败时，用于更新 UI 和 App 内部状态
 */
class DownwardResultHandler(
    private val fragment: HomeFragment,
    private val result: Boolean,
    private val func: Int
) : () -> Unit {
    override fun invoke() {
        // 1. 关闭蓝牙状态提示弹窗
        if (fragment.bleStateDialog?.isShowing == true) {
            fragment.bleStateDialog?.dismiss()
            fragment.bleStateDialog = null
        }

        // result picks the branch; on false the rollback key comes from bleCode2ControlKey, or
        // from pendingControlKey when func has no mapping, and pendingControlKey is left set.
        if (result) {
            // === 逻辑执行成功 ===

            // 如果是遥控上/下电指令，开始天气推送
            if (fragment.bleCode2ControlKey[func] == "remotePowerOnOrOff") {
                fragment.model.startWeatherPush()
            }

            // 再次从SDK获取最新状态，刷新 UI
            val seatLock = BluetoothDeviceManager.getInstance().getBleStatus()?.seatLock == true
            fragment.updateSeatLockUI(seatLock)

            val engine = BluetoothDeviceManager.getInstance().getBleStatus()?.engine == true
            val fortify = BluetoothDeviceManager.getInstance().getBleStatus()?.fortify == true
            fragment.updateVehicleStateUI(engine, fortify, "1")

            // 功能ID 15：设置或查询密码开关
            if (func == 15) {
                if (fragment.pendingPwdEnable) {
                    // One-shot flag: it is cleared before the set request, so the next success for
                    // func 15 sends a query instead.
                    fragment.pendingPwdEnable = false
                    // 开启密码开关
                    BluetoothDeviceManager.getInstance().meterActionSetPasswordEnable(1)
                } else {
                    // 查询密码开关状态
                    BluetoothDeviceManager.getInstance().meterActionQueryPasswordEnable()
                }
            }

            // 2. 清除待处理的控制 Key
            fragment.pendingControlKey = null

            // 3. 触发 UI 动画 (使用 Key 驱动)
            fragment.handleControlAnimation(fragment.bleCode2ControlKey[func] ?: "")
        } else {
            // === 逻辑执行失败，回滚 UI (使用 Key 驱动回滚) ===
            fragment.rollbackControlUi(fragment.bleCode2ControlKey[func] ?: fragment.pendingControlKey)
        }
    }
}
