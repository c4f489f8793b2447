/*
 * Callbacks an implementer provides to follow device scanning, disconnection, connection failure,
 * pairing, authentication and adapter enablement; every method is abstract, so each must be
 * implemented.
 */
package com.cmcc.model.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;

/**
 * 设备扫描和连接状态回调接口
 */
public interface BluetoothStateListener {
    void onDeviceDisconnected(BluetoothDevice device);

    void onConnectionFailed(BluetoothDevice device, String errorName);

    void setPairResult(boolean success);

    void currentScan(boolean complete);

    boolean scanDevice(BluetoothDevice mDevice);

    void scanResult(ScanResult result);

    void onAuthenticationCompleted(boolean isSuccess, String message);

    void onBluetoothAdapterEnabled();
}
