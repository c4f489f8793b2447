// Stands in for the car host's VM app list (net.fennora.sytaren.mirror.vm.VmMirrorAppHelper), not in the tree: the apps the VM holds (a host fills the list) and the registered callbacks.
package net.fennora.sytaren.mirror.vm;

import net.fennora.sytaren.bridge.VMBridge.InstallAppInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VmMirrorAppHelper {
    private static final VmMirrorAppHelper INSTANCE = new VmMirrorAppHelper();
    public final List<InstallAppInfo> vmAppList = new CopyOnWriteArrayList<>();
    public final List<VmAppListStatusCallback> callbacks = new CopyOnWriteArrayList<>();

    public static VmMirrorAppHelper getInstance() {
        return INSTANCE;
    }

    public List<InstallAppInfo> getVmAppList() {
        return vmAppList;
    }

    public void registerVmAppListStatusCallback(VmAppListStatusCallback c) {
        if (!callbacks.contains(c)) callbacks.add(c);
    }

    public void unregisterVmAppListStatusCallback(VmAppListStatusCallback c) {
        callbacks.remove(c);
    }
}
