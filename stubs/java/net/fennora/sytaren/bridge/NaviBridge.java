// Stands in for the car host's navigation bridge (net.fennora.sytaren.bridge.NaviBridge), not in the tree: the host sets its implementation; until then navigation is off.
package net.fennora.sytaren.bridge;

public class NaviBridge {
    public interface NaviBridgeInterface {
        boolean enableNavi();
    }

    private static volatile NaviBridgeInterface sImpl = () -> false;

    public static NaviBridgeInterface getImpl() {
        return sImpl;
    }

    public static void setImpl(NaviBridgeInterface impl) {
        sImpl = impl;
    }
}
