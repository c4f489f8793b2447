/*
 * Holds map lifecycle state as a singleton and relays map-loaded and map-resumed events to
 * registered OnMapStatusCallback listeners on the main thread. A resume of type 1 marks navigation
 * as initialised until release() clears the flag.
 */
package net.sytaren.baidumap.utils;

import java.util.concurrent.atomic.AtomicBoolean;

import net.sytaren.baidumap.event.ListenerImp;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.utils.L;

public class BdMapManager {
    private static final String TAG = "BdMapManager";
    private final ListenerImp<BMapBridge.OnMapStatusCallback> mMapStatusCallbacks = new ListenerImp<>();
    /**
     * Atomic because it is set in onMapResume and read through isNaviInit, with no shared lock.
     */
    private final AtomicBoolean isNaviInit = new AtomicBoolean(false);

    public static BdMapManager get() {
        return BdMapManagerHolder.INSTANCE;
    }

    /**
     * The holder class is initialised on the first get() call, which gives lazy, thread-safe
     * creation without locking.
     */
    public static class BdMapManagerHolder {
        private static final BdMapManager INSTANCE = new BdMapManager();

        private BdMapManagerHolder() {
        }
    }

    private BdMapManager() {
    }

    public void addListener(BMapBridge.OnMapStatusCallback callback) {
        mMapStatusCallbacks.addListener(callback);
    }

    public void removeListener(BMapBridge.OnMapStatusCallback callback) {
        mMapStatusCallbacks.removeListener(callback);
    }

    public boolean isNaviInit() {
        return isNaviInit.get();
    }

    public void onMapLoaded(int type, long time) {
        L.d(TAG, "onMapLoaded type=" + type + " ,time=" + time);
        // Posted to the main thread, so callbacks run there whatever thread reports the load.
        CBThreadPoolExecutor.runOnMainThread(() -> mMapStatusCallbacks.notifyAll(callback -> callback.onMapLoaded(type, time)));
    }

    public void onMapResume(int type) {
        // type 1: navigation map
        if (type == 1) {
            isNaviInit.set(true);
        }
        CBThreadPoolExecutor.runOnMainThread(() -> mMapStatusCallbacks.notifyAll(callback -> callback.onMapResume(type)));
    }

    public void release() {
        isNaviInit.set(false);
    }
}
