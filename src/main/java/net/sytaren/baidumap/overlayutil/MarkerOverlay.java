/*
 * Shows a single marker that cannot be clicked or dragged, drawn above other overlays by its high
 * zIndex. Callers set the icon and point with setData, then call refreshData. The first call adds
 * the marker to the map; later calls only move the existing marker.
 */
package net.sytaren.baidumap.overlayutil;

import androidx.annotation.NonNull;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MarkerOverlay extends OverlayManager {

    private MarkerOptions markerOptions;

    public MarkerOverlay(@NonNull BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(int drawableId, LatLng latLngPoint) {
        // The fixed settings are applied once, when the options are first created; every call then
        // replaces the icon and the position.
        if (markerOptions == null) {
            markerOptions = new MarkerOptions();
            markerOptions.zIndex(32767).position(latLngPoint).clickable(false).draggable(false);
        }
        markerOptions.icon(BitmapDescriptorFactory.fromResource(drawableId)).position(latLngPoint);
    }

    public final void refreshData() {
        if (!isAddToMap()) {
            addToMap();
        } else {
            // Only the position reaches the existing marker; an icon changed by setData shows only
            // after the next addToMap.
            refreshToMap();
        }
    }

    public final void refreshToMap() {
        if (mOverlayList != null && mOverlayList.size() > 0) {
            // Relies on the single marker being the first tracked overlay, which addToMap
            // guarantees by adding overlays in option order.
            Overlay overlay = mOverlayList.get(0);
            if (overlay instanceof Marker) {
                ((Marker) overlay).setPosition(markerOptions.getPosition());
            }
        }
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> result = new ArrayList<>();
        result.add(markerOptions);
        return result;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
