package net.fennora.sytaren.navi.presenter;

import net.fennora.sytaren.navi.presenter.inter.callback.NavigationDataCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the navigation-data listeners, written from its callers (register, unregister, refresh). The AMap
 * navigation engine that feeds them is not here: a refresh reports that there is no navigation.
 */
public class NaviDataManager {
    private static final NaviDataManager INSTANCE = new NaviDataManager();
    /** The registered listeners; the navigation source delivers to each. */
    public final List<NavigationDataCallback> callbacks = new CopyOnWriteArrayList<>();

    public static NaviDataManager get() {
        return INSTANCE;
    }

    public void registerDataCallback(NavigationDataCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unRegisterDataCallback(NavigationDataCallback callback) {
        callbacks.remove(callback);
    }

    public void refreshNavigationData() {
        for (NavigationDataCallback callback : callbacks) {
            callback.noNavigation();
        }
    }
}
