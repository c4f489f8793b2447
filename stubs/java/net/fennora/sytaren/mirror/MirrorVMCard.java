// Stands in for the car host's twin-space VM card (net.fennora.sytaren.mirror.MirrorVMCard), not in the tree: remembers the app asked for and counts the requests to open the VM or its background layer.
package net.fennora.sytaren.mirror;

public class MirrorVMCard {
    public static volatile String toClickApp;
    public static volatile int topClicks;
    public static volatile int backgroundShown;

    public static void setToClickApp(String packageName) {
        toClickApp = packageName;
    }

    public static void topClick() {
        topClicks++;
    }

    public static void showVmBackGroundLayer() {
        backgroundShown++;
    }
}
