// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.navisdk.adapter;

import android.widget.FrameLayout;

import com.baidu.mapapi.map.MapView;

public interface IBNMapManager {
    MapView getMapView();

    void clearRouteLayer();

    /** Puts the navigation map view into the host's container. */
    void attach(FrameLayout container);

    void detach(FrameLayout container);

    default void onResume() { }
    default void onPause() { }

    int getZoomLevel();

    default int getMaxZoomLevel() { return 21; }

    default int getMinZoomLevel() { return 4; }

    void zoomIn();

    void zoomOut();
}
