// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** The map's state (overlays, centre, zoom, layers, my location); the stand-in draws nothing. */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    final List<Overlay> overlays = new ArrayList<>();
    LatLng target = new LatLng(0, 0);
    float zoom = 15;
    int mapType = MAP_TYPE_NORMAL;
    boolean traffic, myLocationEnabled;
    MyLocationData myLocation;
    OnPolylineClickListener polylineClickListener;

    public Overlay addOverlay(OverlayOptions options) {
        Overlay o = options.create();
        o.map = this;
        overlays.add(o);
        return o;
    }

    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    public void clear() {
        for (Overlay o : new ArrayList<>(overlays)) o.map = null;
        overlays.clear();
    }

    public void setOnPolylineClickListener(OnPolylineClickListener l) {
        polylineClickListener = l;
    }

    public void setMapStatus(MapStatusUpdate u) {
        apply(u);
    }

    public void animateMapStatus(MapStatusUpdate u) {
        apply(u);
    }

    private void apply(MapStatusUpdate u) {
        if (u == null) return;
        if (u.target != null) target = u.target;
        if (u.zoom != null) zoom = u.zoom;
        if (u.bounds != null) {
            target = new LatLng((u.bounds.northeast.latitude + u.bounds.southwest.latitude) / 2,
                    (u.bounds.northeast.longitude + u.bounds.southwest.longitude) / 2);
        }
    }

    public MapStatus getMapStatus() {
        return new MapStatus(target, zoom, 0, 0);
    }

    public void setMapType(int t) { mapType = t; }
    public int getMapType() { return mapType; }
    public void setTrafficEnabled(boolean b) { traffic = b; }
    public boolean isTrafficEnabled() { return traffic; }
    public void setMyLocationEnabled(boolean b) { myLocationEnabled = b; }
    public void setMyLocationData(MyLocationData d) { myLocation = d; }
    public MyLocationData getLocationData() { return myLocation; }
}
