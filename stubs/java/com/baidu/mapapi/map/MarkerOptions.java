// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
    LatLng position; BitmapDescriptor icon; int zIndex; boolean draggable, perspective; Bundle extraInfo;

    public MarkerOptions position(LatLng v) { position = v; return this; }
    public MarkerOptions icon(BitmapDescriptor v) { icon = v; return this; }
    public MarkerOptions zIndex(int v) { zIndex = v; return this; }
    public MarkerOptions draggable(boolean v) { draggable = v; return this; }
    public MarkerOptions perspective(boolean v) { perspective = v; return this; }
    public MarkerOptions extraInfo(Bundle v) { extraInfo = v; return this; }
    /**
     * Alpha, rotate, flat, anchor, clickable and scale are dropped, so a built Marker always
     * reports alpha 1, rotation 0 and not flat.
     */
    public MarkerOptions alpha(float v) { return this; }
    public MarkerOptions rotate(float v) { return this; }
    public MarkerOptions flat(boolean v) { return this; }
    public MarkerOptions anchor(float x, float y) { return this; }
    public MarkerOptions clickable(boolean v) { return this; }
    public MarkerOptions scaleX(float v) { return this; }
    public MarkerOptions scaleY(float v) { return this; }
    public LatLng getPosition() { return position; }

    @Override
    Overlay create() {
        Marker m = new Marker();
        m.position = position; m.icon = icon; m.zIndex = zIndex; m.draggable = draggable; m.extraInfo = extraInfo;
        return m;
    }
}
