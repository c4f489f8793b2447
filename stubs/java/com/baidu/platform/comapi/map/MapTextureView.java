// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.platform.comapi.map;

/** Internal map surface (reached by the module through reflection). */
public class MapTextureView {
    private final MapController mMapController = new MapController();
}
