// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polyline extends Overlay {
    List<LatLng> points;

    public List<LatLng> getPoints() { return points; }
    public void setPoints(List<LatLng> p) { points = p; }
}
