/*
 * Joins a WPA or WPA2 network through the WifiConfiguration API used before Q. It builds a
 * configuration with the SSID and passphrase in quotes, removes saved entries with the same SSID,
 * adds the new one, then disconnects and enables it so the device switches over. isConnectedTo
 * checks the current connection's SSID in the same quoted form.
 */
package net.fennora.sytaren.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

import net.fennora.sytaren.common.base.MainApplication;

public class WifiNetworkOwnerBelowQ {

    public final WifiManager mWifiManager;

    public WifiNetworkOwnerBelowQ() {
        final Context context = MainApplication.getInstance();
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void requestWifiConnection(String ssidToConnect, String ssidPassword) {
        WifiConfiguration wifiConfig = new WifiConfiguration();
        // WifiConfiguration expects quoted strings, so Home becomes "Home". The passphrase is
        // quoted the same way, which turns an empty one into two quote characters.
        wifiConfig.SSID = "\"" + ssidToConnect + "\"";
        wifiConfig.preSharedKey = "\"" + ssidPassword + "\"";

        // 设置加密算法和密钥管理
        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN); // WPA2
        wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA); // WPA

        // 检查目标SSID是否已经存在于配置列表中
        removeExistingNetwork(ssidToConnect);

        // 添加新的网络配置并连接
        int netId = mWifiManager.addNetwork(wifiConfig);
        // addNetwork returns -1 on failure; the method then returns before disconnecting, so the
        // current connection is kept.
        if (netId == -1) {
            L.d("WifiNetworkOwnerBelowQ", "addNetwork failed");
            return;
        }
        // Disconnecting, then enableNetwork with disableOthers set to true, then reconnect moves
        // the device onto the new network. Their results are only logged.
        mWifiManager.disconnect();
        L.d("WifiNetworkOwnerBelowQ", "enableNetwork: " + mWifiManager.enableNetwork(netId, true) + ", reconnect: " + mWifiManager.reconnect());
    }

    /**
     * 移除已存在的同名 SSID 配置
     */
    @SuppressLint("MissingPermission")
    public final void removeExistingNetwork(String ssid) {
        List<WifiConfiguration> configuredNetworks = mWifiManager.getConfiguredNetworks();
        if (configuredNetworks != null) {
            for (WifiConfiguration configuration : configuredNetworks) {
                // Every matching entry is removed, and saveConfiguration runs after each removal.
                if (configuration.SSID != null && configuration.SSID.equals("\"" + ssid + "\"")) {
                    // 移除已存在的网络
                    mWifiManager.removeNetwork(configuration.networkId);
                    // 保存配置
                    mWifiManager.saveConfiguration();
                }
            }
        }
    }

    /**
     * 检查当前连接的 WiFi 是否为指定 SSID
     */
    public boolean isConnectedTo(String ssidToCheck) {
        if (mWifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                String currentSsid = wifiInfo.getSSID();
                // getSSID reports the name in quotes, which matches the quoted comparison.
                return currentSsid != null && currentSsid.equals("\"" + ssidToCheck + "\"");
            }
        }
        return false;
    }

}
