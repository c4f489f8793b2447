// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location; int newVersion;

    public ReverseGeoCodeOption location(LatLng v) { location = v; return this; }
    public ReverseGeoCodeOption newVersion(int v) { newVersion = v; return this; }
}
