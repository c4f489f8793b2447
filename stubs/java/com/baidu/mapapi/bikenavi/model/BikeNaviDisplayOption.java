// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.bikenavi.model;

/** What the bike guidance screen shows; the stand-in draws nothing, so the switches are ignored. */
public class BikeNaviDisplayOption {
    public BikeNaviDisplayOption showSpeedLayout_2(boolean b) { return this; }
    public BikeNaviDisplayOption showTopGuideLayout_2(boolean b) { return this; }
    public BikeNaviDisplayOption showLocationImage_2(boolean b) { return this; }
    public BikeNaviDisplayOption runInFragment_2(boolean b) { return this; }
}
