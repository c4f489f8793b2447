// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.model;

/** A recorded trip point in Baidu coordinates. */
public class BaiduLatLng {
    public double latitude;
    public double longitude;

    public BaiduLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLat() { return latitude; }
    public double getLng() { return longitude; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
}
