// Stands in for the car host's BLE link helper (net.fennora.sytaren.utils.BleConnectHelper), not in the tree: no head unit is linked over BLE here, so there is no handshake.
package net.fennora.sytaren.utils;

public class BleConnectHelper {
    private static final BleConnectHelper INSTANCE = new BleConnectHelper();

    public static class HandShakeResponse {
        public String channel;
    }

    public static BleConnectHelper get() {
        return INSTANCE;
    }

    public boolean isLastConnectByHudBle() {
        return false;
    }

    public HandShakeResponse getLinkHandShakeResponse() {
        return null;
    }
}
