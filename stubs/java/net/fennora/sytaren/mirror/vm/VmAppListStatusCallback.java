// Stands in for the car host's VM app-list callback (net.fennora.sytaren.mirror.vm.VmAppListStatusCallback), not in the tree: the events MirrorTwinBlockDefault hears.
package net.fennora.sytaren.mirror.vm;

import net.fennora.sytaren.bridge.VMBridge.InstallAppInfo;

import java.util.List;

public interface VmAppListStatusCallback {
    void onVmPowerOn(List<InstallAppInfo> appInfoList);

    void onVmPowerOff(List<InstallAppInfo> appInfoList);

    void onInstallAppStatusChanged(List<InstallAppInfo> appInfoList, InstallAppInfo appInfo, int installStatus);

    void onUnInstallAppStatusChanged(List<InstallAppInfo> appInfoList, InstallAppInfo appInfo, int installStatus);

    void onReceiveChannel(List<InstallAppInfo> appInfoList);
}
