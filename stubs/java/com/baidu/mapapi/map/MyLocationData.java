// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.map;

public class MyLocationData {
    public final double latitude;
    public final double longitude;
    public final float accuracy;
    public final float direction;
    public final float speed;
    public final int satellitesNum;

    MyLocationData(Builder b) {
        latitude = b.latitude; longitude = b.longitude; accuracy = b.accuracy; direction = b.direction;
        speed = b.speed; satellitesNum = b.satellitesNum;
    }

    public static class Builder {
        double latitude, longitude; float accuracy, direction, speed; int satellitesNum;

        public Builder latitude(double v) { latitude = v; return this; }
        public Builder longitude(double v) { longitude = v; return this; }
        public Builder accuracy(float v) { accuracy = v; return this; }
        public Builder direction(float v) { direction = v; return this; }
        public Builder speed(float v) { speed = v; return this; }
        public Builder satellitesNum(int v) { satellitesNum = v; return this; }
        public MyLocationData build() { return new MyLocationData(this); }
    }
}
