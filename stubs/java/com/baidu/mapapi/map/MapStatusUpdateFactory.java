// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate newLatLng(LatLng p) {
        MapStatusUpdate u = new MapStatusUpdate(); u.target = p; return u;
    }

    public static MapStatusUpdate newLatLngZoom(LatLng p, float zoom) {
        MapStatusUpdate u = new MapStatusUpdate(); u.target = p; u.zoom = zoom; return u;
    }

    public static MapStatusUpdate newLatLngZoom(LatLngBounds b, int l, int t, int r, int bottom) {
        MapStatusUpdate u = new MapStatusUpdate(); u.bounds = b; return u;
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        MapStatusUpdate u = new MapStatusUpdate(); u.zoom = zoom; return u;
    }

    /**
     * Width and height are ignored and only the centre moves, while the SDK zooms to fit the
     * bounds in that size.
     */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds b, int width, int height) {
        MapStatusUpdate u = new MapStatusUpdate(); u.bounds = b; return u;
    }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds b, int l, int t, int r, int bottom) {
        MapStatusUpdate u = new MapStatusUpdate(); u.bounds = b; return u;
    }

    public static MapStatusUpdate newMapStatus(MapStatus s) {
        MapStatusUpdate u = new MapStatusUpdate(); u.status = s; return u;
    }

    public static MapStatusUpdate zoomIn() {
        MapStatusUpdate u = new MapStatusUpdate(); u.zoomBy = 1; return u;
    }

    public static MapStatusUpdate zoomOut() {
        MapStatusUpdate u = new MapStatusUpdate(); u.zoomBy = -1; return u;
    }
}
