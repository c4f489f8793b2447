// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.inter;

/** The host reports the map's zoom; the zoom buttons follow. */
public interface OnMapZoomCallBack {
    void onMapZoomChanged(float zoom, float minZoom, float maxZoom);
}
