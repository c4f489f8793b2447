// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.bikenavi.adapter;

import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError;

public interface IBNaviCalcRouteListener {
    void onNaviCalcRouteSuccess();

    void onNaviCalcRouteFail(BikeRoutePlanError error);
}
