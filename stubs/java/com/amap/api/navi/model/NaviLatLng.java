// Stand-in for the AMap navigation SDK (com.amap.api.navi, not served by the registries reached here): a navigation point.
package com.amap.api.navi.model;

public class NaviLatLng {
    private double latitude, longitude;

    public NaviLatLng() {}

    public NaviLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }
}
