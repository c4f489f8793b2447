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

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        default void onMapStatusChangeStart(MapStatus status, int reason) {
        }

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    OnMarkerClickListener markerClickListener;
    OnMapClickListener mapClickListener;
    OnMapLongClickListener mapLongClickListener;
    OnMapStatusChangeListener statusChangeListener;
    MyLocationConfiguration locationConfiguration;
    BitmapDescriptor backgroundImage;

    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }
    public void setOnMapClickListener(OnMapClickListener l) { mapClickListener = l; }
    public void setOnMapLongClickListener(OnMapLongClickListener l) { mapLongClickListener = l; }
    public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) { statusChangeListener = l; }

    /** The stand-in's map has nothing to load: the callback runs at once. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback c) {
        if (c != null) c.onMapLoaded();
    }

    public void setMyLocationConfiguration(MyLocationConfiguration c) { locationConfiguration = c; }
    public MyLocationConfiguration getLocationConfiguration() { return locationConfiguration; }
    public void setMapBackgroundImage(BitmapDescriptor d) { backgroundImage = d; }
    public void showOperateLayer(boolean show) { }
    public float getMaxZoomLevel() { return 21f; }
    public float getMinZoomLevel() { return 4f; }

    public void removeOverLays(java.util.List<Overlay> list) {
        if (list != null) for (Overlay o : list) o.remove();
    }

    public void animateMapStatus(MapStatusUpdate u, int durationMs) {
        // The duration is ignored and the change applies at once, whereas the SDK animates the map
        // over durationMs milliseconds.
        apply(u);
    }

    /** A tap on the map, as the renderer would report it: a marker there first, else the map. */
    public void performClick(LatLng at, MapPoi poi) {
        if (mapClickListener == null) return;
        if (poi != null) mapClickListener.onMapPoiClick(poi);
        else mapClickListener.onMapClick(at);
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
        // The listener is only stored; nothing in this stub ever calls it, while the SDK calls it
        // when a polyline is tapped.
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
        if (u.zoom != null) zoom = Math.max(getMinZoomLevel(), Math.min(getMaxZoomLevel(), u.zoom));
        if (u.zoomBy != 0) zoom = Math.max(getMinZoomLevel(), Math.min(getMaxZoomLevel(), zoom + u.zoomBy));
        if (u.status != null) { target = u.status.target == null ? target : u.status.target; zoom = u.status.zoom; }
        // Bounds only move the centre to their midpoint and leave the zoom unchanged, whereas the
        // SDK also zooms so the whole bounds fit.
        if (u.bounds != null) {
            target = new LatLng((u.bounds.northeast.latitude + u.bounds.southwest.latitude) / 2,
                    (u.bounds.northeast.longitude + u.bounds.southwest.longitude) / 2);
        }
    }

    public MapStatus getMapStatus() {
        // Rotation and overlook are always reported as 0, unlike the SDK, which reports the map's
        // current values.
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
