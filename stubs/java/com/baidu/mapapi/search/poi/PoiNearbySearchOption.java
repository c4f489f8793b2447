// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {
    LatLng location; int radius; String keyword; int scope; int pageCapacity = 10; int pageNum;

    public PoiNearbySearchOption location(LatLng v) { location = v; return this; }
    public PoiNearbySearchOption radius(int v) { radius = v; return this; }
    public PoiNearbySearchOption keyword(String v) { keyword = v; return this; }
    public PoiNearbySearchOption scope(int v) { scope = v; return this; }
    public PoiNearbySearchOption pageCapacity(int v) { pageCapacity = v; return this; }
    public PoiNearbySearchOption pageNum(int v) { pageNum = v; return this; }
}
