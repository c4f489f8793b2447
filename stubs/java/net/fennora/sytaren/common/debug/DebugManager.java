// Stands in for the car host's debug switches (net.fennora.sytaren.common.debug.DebugManager): every debug override is off.
package net.fennora.sytaren.common.debug;

public class DebugManager {
    private static final DebugManager INSTANCE = new DebugManager();

    public static DebugManager get() {
        return INSTANCE;
    }

    public boolean isSplitMirrorEnabled() {
        return false;
    }
}
