// Stands in for the car host's ConnectBridge (net.fennora.sytaren.bridge): the host is told of a failed hotspot join; this stand-in only remembers the last SSID that failed.
package net.fennora.sytaren.bridge;

public class ConnectBridge {
    private static final ConnectBridge IMPL = new ConnectBridge();
    private volatile String lastFailedSsid;

    public static ConnectBridge getImpl() {
        return IMPL;
    }

    public void onApConnectFailed(String ssid) {
        lastFailedSsid = ssid;
    }

    public String getLastFailedSsid() {
        return lastFailedSsid;
    }
}
