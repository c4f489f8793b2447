// Stands in for the car host's build-flavour switches (net.fennora.sytaren.utils.Config): the app build, not the SDK build; no moto/easy-ride flavour; no virtual launcher. A host sets them.
package net.fennora.sytaren.utils;

public class Config {
    public static volatile boolean sdk = false;
    public static volatile boolean motoOrEasyRide = false;
    public static volatile boolean virtualLauncher = false;

    public static boolean isSdk() {
        return sdk;
    }

    public static boolean isMotoOrEasyRide() {
        return motoOrEasyRide;
    }

    public static boolean supportVirtualLauncher() {
        return virtualLauncher;
    }
}
