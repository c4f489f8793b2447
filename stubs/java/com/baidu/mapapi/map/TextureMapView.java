// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.platform.comapi.map.MapTextureView;

/** The texture-backed map view: a MapView whose base map is ready as soon as it exists. */
public class TextureMapView extends MapView {
    private final MapTextureView mapTextureView = new MapTextureView(getContext());

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
