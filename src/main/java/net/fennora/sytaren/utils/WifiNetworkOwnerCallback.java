package net.fennora.sytaren.utils;

/** The UI side of joining the car's hotspot (written from WifiNetworkOwner's calls). */
public interface WifiNetworkOwnerCallback {
    void showConnectingDialog();

    void dismissConnectingDialog();

    void apConnectResult(boolean success, String ssid);

    void showMirroringDialog();

    void dismissMirroringDialog();

    void onMirroringTimeout();
}
