// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.graphics.Rect;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final float rotate;
    public final float overlook;
    public final Point targetScreen;
    /**
     * A fixed 1080 by 1920 rectangle, whatever the view's real size, unlike the SDK, which reports
     * the map's actual display area.
     */
    public final Rect winRound = new Rect(0, 0, 1080, 1920);

    MapStatus(LatLng target, float zoom, float rotate, float overlook) {
        this(target, zoom, rotate, overlook, null);
    }

    MapStatus(LatLng target, float zoom, float rotate, float overlook, Point targetScreen) {
        this.target = target;
        this.zoom = zoom;
        this.rotate = rotate;
        this.overlook = overlook;
        this.targetScreen = targetScreen;
    }

    public static final class Builder {
        private LatLng target; private float zoom = 15, rotate, overlook; private Point targetScreen;

        public Builder() {
        }

        public Builder(MapStatus s) {
            if (s != null) { target = s.target; zoom = s.zoom; rotate = s.rotate; overlook = s.overlook; targetScreen = s.targetScreen; }
        }

        public Builder target(LatLng v) { target = v; return this; }
        public Builder zoom(float v) { zoom = v; return this; }
        public Builder rotate(float v) { rotate = v; return this; }
        public Builder overlook(float v) { overlook = v; return this; }
        public Builder targetScreen(Point v) { targetScreen = v; return this; }
        public MapStatus build() { return new MapStatus(target, zoom, rotate, overlook, targetScreen); }
    }
}
