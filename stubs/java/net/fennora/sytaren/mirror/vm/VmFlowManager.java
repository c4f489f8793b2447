// Stands in for the car host's VM flow (net.fennora.sytaren.mirror.vm.VmFlowManager: ROM download, install, boot), not in the tree: no ROM is downloaded, installed or booted, and no ROM update is offered; listeners are kept.
package net.fennora.sytaren.mirror.vm;

import net.fennora.sytaren.bridge.VMBridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VmFlowManager {
    private static final VmFlowManager INSTANCE = new VmFlowManager();
    public final List<VMBridge.VmRomDownloadListener> downloadListeners = new CopyOnWriteArrayList<>();
    public final List<VMBridge.VmMessageCallback> messageCallbacks = new CopyOnWriteArrayList<>();

    public static VmFlowManager getInstance() {
        return INSTANCE;
    }

    public void addRomDownloadListener(VMBridge.VmRomDownloadListener l) {
        if (!downloadListeners.contains(l)) downloadListeners.add(l);
    }

    public void removeRomDownloadListener(VMBridge.VmRomDownloadListener l) {
        downloadListeners.remove(l);
    }

    public void addMessageCallback(VMBridge.VmMessageCallback c) {
        if (!messageCallbacks.contains(c)) messageCallbacks.add(c);
    }

    public void removeMessageCallback(VMBridge.VmMessageCallback c) {
        messageCallbacks.remove(c);
    }

    public boolean isRomInstalling() {
        return false;
    }

    public boolean isRomInstalled() {
        return false;
    }

    public boolean isBootCompleted() {
        return false;
    }

    public boolean isRomNotDownloaded() {
        return true;
    }

    public boolean isRomExist() {
        return false;
    }

    /** No ROM update server: the answer is "no ROM info". */
    public void getToUpdateRomInfo(VMBridge.UpdateRomCallback callback) {
        callback.toUpdateRomInfo(null);
    }

    public int getSoFarBytes(VMBridge.VmRomInfoBean bean) {
        return 0;
    }

    public int getTotalBytes(VMBridge.VmRomInfoBean bean) {
        return 0;
    }

    /** The downloader's status byte (1, 3, 6 = downloading); 0 = none. */
    public byte getDownloadStatus(VMBridge.VmRomInfoBean bean) {
        return 0;
    }
}
