// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode { NORMAL, FOLLOWING, COMPASS }

    public final LocationMode locationMode;
    public final boolean enableDirection;
    public final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }

    public static class Builder {
        private final LocationMode mode;
        private final boolean direction;
        private BitmapDescriptor marker;

        public Builder(LocationMode mode, boolean enableDirection) {
            this.mode = mode;
            this.direction = enableDirection;
        }

        public Builder setCustomMarker(BitmapDescriptor m) { marker = m; return this; }
        /**
         * Animation and marker-rotation switches are dropped, and build keeps only mode, direction
         * and custom marker.
         */
        public Builder setAnimation(boolean b) { return this; }
        public Builder setMarkerRotation(boolean b) { return this; }
        public MyLocationConfiguration build() { return new MyLocationConfiguration(mode, direction, marker); }
    }
}
