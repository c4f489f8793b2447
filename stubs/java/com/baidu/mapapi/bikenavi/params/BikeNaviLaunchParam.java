// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.bikenavi.params;

public class BikeNaviLaunchParam {
    int extraNaviMode, vehicle; BikeRouteNodeInfo start, end;

    public BikeNaviLaunchParam extraNaviMode(int v) { extraNaviMode = v; return this; }
    public BikeNaviLaunchParam startNodeInfo(BikeRouteNodeInfo v) { start = v; return this; }
    public BikeNaviLaunchParam endNodeInfo(BikeRouteNodeInfo v) { end = v; return this; }
    public BikeNaviLaunchParam vehicle(int v) { vehicle = v; return this; }
    public BikeRouteNodeInfo getStartNodeInfo() { return start; }
    public BikeRouteNodeInfo getEndNodeInfo() { return end; }
}
