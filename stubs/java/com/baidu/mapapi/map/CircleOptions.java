// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class CircleOptions extends OverlayOptions {
    LatLng center; int radius; int fillColor;

    public CircleOptions center(LatLng v) { center = v; return this; }
    public CircleOptions radius(int v) { radius = v; return this; }
    public CircleOptions fillColor(int v) { fillColor = v; return this; }

    @Override
    Overlay create() {
        return new Overlay();
    }
}
