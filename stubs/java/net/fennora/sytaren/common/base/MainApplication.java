// Stands in for the car-connection host's Application (net.fennora.sytaren.common.base.MainApplication), which is not in the tree; the modules reach it through getInstance().
package net.fennora.sytaren.common.base;

import android.app.Application;

public class MainApplication extends Application {
    private static MainApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static MainApplication getInstance() {
        return sInstance;
    }
}
