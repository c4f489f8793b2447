// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.bikenavi.model;

public class BikeRouteDetailInfo {
    public double altitude, avSpeed, diffAltitude, speed, maxSpeed;
}
