// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.platform.comapi.map;

import android.content.Context;
import android.view.View;

/** Internal map surface (the module reaches its controller by reflection); holds the zoom level. */
public class MapTextureView extends View {
    private final MapController mMapController = new MapController();
    private float zoomLevel = 18f;

    public MapTextureView(Context context) {
        super(context);
    }

    public float getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(float level) {
        zoomLevel = level;
    }
}
