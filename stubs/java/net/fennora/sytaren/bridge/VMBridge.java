// Stands in for the car host's twin-space VM bridge (net.fennora.sytaren.bridge.VMBridge), not in the tree: no VM here, so it is never running, launching or installing a ROM; the types its listeners receive.
package net.fennora.sytaren.bridge;

public class VMBridge {
    private static final VMBridge IMPL = new VMBridge();

    public static VMBridge getImpl() {
        return IMPL;
    }

    public boolean isRunning() {
        return false;
    }

    public boolean isLaunching() {
        return false;
    }

    public boolean isRomInstalling() {
        return false;
    }

    /** An app in the VM: its package, icon file and install state (2 and 4 = installed). */
    public static class InstallAppInfo {
        public String packageName;
        public String iconPath;
        public int vmInstallState;

        public String getPackageName() {
            return packageName;
        }

        public String getIconPath() {
            return iconPath;
        }

        public int getVmInstallState() {
            return vmInstallState;
        }
    }

    public enum StartVmStep {
        Install,
        Launch
    }

    public static class VmRomInfoBean {
    }

    public interface UpdateRomCallback {
        void toUpdateRomInfo(VmRomInfoBean romInfoBean);
    }

    public interface VmMessageCallback {
        String TAG();

        void onStartVmProgress(StartVmStep step, int progress);

        void onStartVmError(StartVmStep step, int error, String message);
    }

    public interface VmRomDownloadListener {
        void onProgress(VmRomInfoBean romInfoBean, int soFarBytes, int totalBytes);

        void completed(VmRomInfoBean romInfoBean);

        void paused(VmRomInfoBean romInfoBean, int soFarBytes, int totalBytes);

        void error(VmRomInfoBean romInfoBean, int error);
    }
}
