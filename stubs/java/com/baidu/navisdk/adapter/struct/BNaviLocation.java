// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.navisdk.adapter.struct;

public class BNaviLocation {
    double latitude, longitude, altitude; float speed, direction, accuracy; long time; int satellitesNum;

    public BNaviLocation(double latitude, double longitude, float speed, float direction) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.direction = direction;
        this.time = System.currentTimeMillis();
    }

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public double getAltitude() { return altitude; }
    public float getSpeed() { return speed; }
    public float getDirection() { return direction; }
    public float getAccuracy() { return accuracy; }
    public long getTime() { return time; }
    public int getSatellitesNum() { return satellitesNum; }
}
