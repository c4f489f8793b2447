// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/** GCJ-02 ("COMMON", e.g. AMap) to BD-09 with the usual published formula. */
public class CoordinateConverter {
    public enum CoordType { COMMON, GPS }

    private CoordType from = CoordType.COMMON;
    private LatLng coord;

    public CoordinateConverter from(CoordType t) { from = t; return this; }
    public CoordinateConverter coord(LatLng p) { coord = p; return this; }

    public LatLng convert() {
        if (coord == null) return null;
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = coord.longitude, y = coord.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * xPi);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }
}
