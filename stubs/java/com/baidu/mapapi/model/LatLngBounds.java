// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.model;

public class LatLngBounds {
    public final LatLng northeast;
    public final LatLng southwest;

    LatLngBounds(LatLng northeast, LatLng southwest) {
        this.northeast = northeast;
        this.southwest = southwest;
    }

    public static final class Builder {
        private double n = -90, s = 90, e = -180, w = 180;
        private boolean any;

        public Builder include(LatLng p) {
            if (p == null) return this;
            any = true;
            n = Math.max(n, p.latitude); s = Math.min(s, p.latitude);
            e = Math.max(e, p.longitude); w = Math.min(w, p.longitude);
            return this;
        }

        public LatLngBounds build() {
            return any ? new LatLngBounds(new LatLng(n, e), new LatLng(s, w)) : null;
        }
    }
}
