/*
 * Holds the process-wide list of permission-grant listeners, reached through one shared manager;
 * each listener object is kept at most once.
 */
package net.fennora.sytaren.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells listeners when a runtime permission is granted, written from its callers. */
public class DynamicPermissionManager {
    private static final DynamicPermissionManager MANAGER = new DynamicPermissionManager();
    /**
     * Copy-on-write, so listeners can be added or removed while another thread iterates the list,
     * without a ConcurrentModificationException.
     */
    private final List<OnPermissionGrantCallBackListener> listeners = new CopyOnWriteArrayList<>();

    public interface OnPermissionGrantCallBackListener {
        void callbackPermissionGrant(int type);
    }

    public static DynamicPermissionManager getManager() {
        return MANAGER;
    }

    public void addPermissionCallBackListener(OnPermissionGrantCallBackListener listener) {
        // Null is ignored and a listener already present is not added twice, so a single remove
        // takes it out fully.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePermissionCallBackListener(OnPermissionGrantCallBackListener listener) {
        listeners.remove(listener);
    }
}
