/*
 * Decides whether arming may proceed, returning false after showing an info tip when it must not.
 * With Bluetooth connected it reads the live BLE status and blocks when engine or direct is true;
 * otherwise it falls back to fragment.model's device status and blocks only when
 * ignitionSwitchStatus equals 1.
 */
package com.cmcc.iot.lvju.ui.main.fragment

import com.cmcc.iot.lvju.util.showTips
import com.cmcc.model.ble.BluetoothDeviceManager
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

/**
 * 设防前置检查
 */
class PreCheck(private val fragment: HomeFragment) : () -> Boolean {
    override fun invoke(): Boolean {
        if (BluetoothDeviceManager.getInstance().isConnected()) {
            // A null BLE status counts as neither powered nor direct, so both checks pass.
            if (BluetoothDeviceManager.getInstance()
                    .getBleStatus()?.engine == true
            ) {
                fragment.showTips("车辆处于上电状态，不允许设防", QMUITipDialog.Builder.ICON_TYPE_INFO)
                return false
            }
            if (BluetoothDeviceManager.getInstance().getBleStatus()?.direct == true) {
                fragment.showTips(
                    "直连感应开启时，范围内不允许设/撤防",
                    QMUITipDialog.Builder.ICON_TYPE_INFO
                )
                return false
            }
        } else {
            // Any value other than 1, including null, lets arming proceed.
            var ignitionState: Int? = fragment.model.getDeviceStatus_2().ignitionSwitchStatus
            if (ignitionState == 1) {
                fragment.showTips("车辆处于上电状态，不允许设防", QMUITipDialog.Builder.ICON_TYPE_INFO)
                return false
            }
        }
        return true
    }
}
