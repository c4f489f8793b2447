// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.navisdk.adapter;

import com.baidu.mapapi.map.MapView;

public interface IBNMapManager {
    MapView getMapView();

    void clearRouteLayer();
}
