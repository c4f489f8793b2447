// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.navisdk.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** The car screen's mini map (mirrored navigation); a licensed feature of the SDK. */
public interface IBNMiniMapViewManager {
    View onCreate(Context context);

    default void onResume() { }
    default void onPause() { }
    default void onDestroy() { }
    default void fullView(boolean full) { }
    default void offset(long x, long y) { }
    default void addMarker(GeoPoint p, Drawable d) { }
    default void updateMarker(GeoPoint p, Drawable d) { }
    default void updateMarker(GeoPoint oldP, GeoPoint newP) { }
    default void removeMarker(GeoPoint p) { }
    default boolean setFixedLevel(float level) { return true; }
    default boolean setFixedLevelEnable(boolean b) { return true; }
    default void setFullViewMarginSize(int l, int t, int r, int b) { }
    default void setMapDpiScale(float s) { }
    default void setNaviMode(int mode) { }
    default void setNightMode(boolean night) { }
    default boolean setRotateMode(int mode) { return true; }
    default void setRouteClickedListener(IBNRouteResultManager.IRouteClickedListener l) { }
    default void touchAble(boolean b) { }
}
