// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import com.baidu.navisdk.adapter.struct.BNGuideConfig;

public interface IBNRouteGuideManager {
    void setNaviListener(IBNaviListener listener);

    void removeNaviListener(IBNaviListener listener);

    void setNaviViewListener(IBNaviViewListener listener);

    void forceQuitNaviWithoutDialog();

    /** Starts guidance on the planned route and returns the guidance view. */
    View onCreate(Activity activity, BNGuideConfig config);

    void onDestroy(boolean force);

    default void onStart() { }
    default void onResume() { }
    default void onPause() { }
    default void onStop() { }
    default void onConfigurationChanged(Configuration c) { }
    default void fullView(boolean full) { }
    default void reCalcRouteWithPrefer(int preference) { }
    default int getMainSideBridgeType() { return 0; }
    default void changeRouteByMainSideBridge(int type, Object callback) { }
}
