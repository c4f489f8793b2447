// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;
    boolean draggable;

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng p) { position = p; }
    public void setIcon(BitmapDescriptor i) { icon = i; }
    public void setDraggable(boolean d) { draggable = d; }
    public BitmapDescriptor getIcon() { return icon; }
    public void setPerspective(boolean b) { }
    public void setZIndex(int z) { zIndex = z; }
    public float getAlpha() { return 1f; }
    public float getRotate() { return 0f; }
    public boolean isFlat() { return false; }
}
