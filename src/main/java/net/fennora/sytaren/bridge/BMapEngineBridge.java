// Written from its callers in the Baidu map module (the class is not in the tree).
package net.fennora.sytaren.bridge;

/** The host engine's side the map module calls; the host sets its implementation, else the calls do nothing. */
public final class BMapEngineBridge {
    public interface Impl {
        /** Bring up (or keep hidden) the host's Baidu map view, so the navigation map gets created. */
        void showGoneBaiduMapView();
    }

    private static final Impl NONE = () -> { };
    private static Impl impl = NONE;

    private BMapEngineBridge() {
    }

    public static void setImpl(Impl i) {
        impl = i == null ? NONE : i;
    }

    public static Impl getImpl() {
        return impl;
    }
}
