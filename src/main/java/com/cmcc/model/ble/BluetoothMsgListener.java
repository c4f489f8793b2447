package com.cmcc.model.ble;

import com.cmcc.model.ble.model.BleCmdStatus;

import java.util.List;

/**
 * BT状态上报UI转发
 *
 */
public interface BluetoothMsgListener {
    void onUIMsgListener(BleCmdStatus bleCmdStatus);

    /**
     * 获取下发命令结果
     */
    void downwardResult(boolean mode, int key);

    /**
     * Optional overload with a default that does nothing, so implementers override only the
     * replies they need.
     */
    default void downwardResult(int key, int toJson, int crC8) {
    }

    default void onConsoleOtaReply(int type, List<Integer> cmdArgs) {
    }

    default void onMtuChanged(int mtu, int cmd) {
    }

    default void onWallpaperReply(int type, int status, byte[] cmdBleStatus) {
    }

    default void onBaoBiaoOtaReply(int type, byte[] cmdBleStatus) {
    }

    default void onBaoBiaoOtaNotifyEnabled(boolean enabled) {
    }
}
