// Stands in for the car host's ROM downloader (net.fennora.sytaren.mirror.vm.RomDownLoadManager), not in the tree: nothing is being downloaded.
package net.fennora.sytaren.mirror.vm;

import net.fennora.sytaren.bridge.VMBridge;

public class RomDownLoadManager {
    private static final RomDownLoadManager INSTANCE = new RomDownLoadManager();

    public static RomDownLoadManager getInstance() {
        return INSTANCE;
    }

    public VMBridge.VmRomInfoBean getDownloadingRomInfoBean() {
        return null;
    }
}
