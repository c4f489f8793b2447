// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.bikenavi.params;

import com.baidu.mapapi.model.LatLng;

public class BikeRouteNodeInfo {
    LatLng location; String keyword; BikeRouteNodeType type = BikeRouteNodeType.LOCATION;

    public void setLocation(LatLng v) { location = v; }
    public LatLng getLocation() { return location; }
    public void setKeyword(String v) { keyword = v; }
    public void setType(BikeRouteNodeType t) { type = t; }
}
