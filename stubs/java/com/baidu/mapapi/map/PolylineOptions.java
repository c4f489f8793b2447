// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolylineOptions extends OverlayOptions {
    List<LatLng> points; int width = 5; int color; Bundle extraInfo; int zIndex;

    public PolylineOptions points(List<LatLng> v) { points = v; return this; }
    public PolylineOptions width(int v) { width = v; return this; }
    public PolylineOptions color(int v) { color = v; return this; }
    public PolylineOptions zIndex(int v) { zIndex = v; return this; }
    public PolylineOptions extraInfo(Bundle v) { extraInfo = v; return this; }

    @Override
    Overlay create() {
        Polyline p = new Polyline();
        p.points = points; p.extraInfo = extraInfo; p.zIndex = zIndex;
        return p;
    }
}
