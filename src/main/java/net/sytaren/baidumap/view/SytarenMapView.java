// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.view;

/** The phone map view's shared heading mode (1 north up, 2 heading up, 3 3D), read by the SDK facade and the float view. */
public class SytarenMapView {
    public static int mDirectionMode = 1;
}
