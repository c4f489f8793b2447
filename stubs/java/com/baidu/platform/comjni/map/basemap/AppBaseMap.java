// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.platform.comjni.map.basemap;

/** Internal base map (reached by the module through reflection): holds the dpi scale. */
public class AppBaseMap {
    private float dpiScale = 1f;

    public float getDpiScale() {
        return dpiScale;
    }

    public void setDpiScale(float scale) {
        dpiScale = scale;
    }
}
