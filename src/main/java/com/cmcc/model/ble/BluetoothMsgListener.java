/*
 * Callbacks for receiving Bluetooth command status and the result of sent commands. An implementer
 * must provide only onUIMsgListener and the two-argument downwardResult; the other reply and
 * notification methods default to doing nothing unless overridden.
 */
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
    void downwardResult(boolean result, int code);

    default void downwardResult(int errorCode, int code, int paramKey) {
    }

    default void onConsoleOtaReply(int cmd, List<Integer> data) {
    }

    default void onMtuChanged(int mtu, int status) {
    }

    default void onWallpaperReply(int result, int key, byte[] data) {
    }

    default void onBaoBiaoOtaReply(int cmd, byte[] data) {
    }

    default void onBaoBiaoOtaNotifyEnabled(boolean enabled) {
    }
}
