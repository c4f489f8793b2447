// Written from its callers in the Baidu map module (the class is not in the tree).
package net.fennora.sytaren.bridge;

/** Which Baidu vehicles the connected vehicle's maker allows; the host sets it, by default all. */
public final class MotoCustomMadeBridge {
    public interface Impl {
        boolean isSupportBaiduVehicle();

        boolean isSupportBaiduCar();

        boolean isSupportBaiduMoto();
    }

    private static final Impl ALL = new Impl() {
        @Override public boolean isSupportBaiduVehicle() { return true; }
        @Override public boolean isSupportBaiduCar() { return true; }
        @Override public boolean isSupportBaiduMoto() { return true; }
    };
    private static Impl impl = ALL;

    private MotoCustomMadeBridge() {
    }

    public static void setImpl(Impl i) {
        impl = i == null ? ALL : i;
    }

    public static Impl getImpl() {
        return impl;
    }
}
