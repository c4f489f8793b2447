// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.platform.comapi.map;

import com.baidu.platform.comjni.map.basemap.AppBaseMap;

/** Internal map controller (reached by the module through reflection). */
public class MapController {
    private final AppBaseMap baseMap = new AppBaseMap();

    public AppBaseMap getBaseMap() {
        return baseMap;
    }
}
