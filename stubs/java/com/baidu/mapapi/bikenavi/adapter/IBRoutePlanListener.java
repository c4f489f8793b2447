// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.bikenavi.adapter;

import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError;

public interface IBRoutePlanListener {
    void onRoutePlanStart();

    void onRoutePlanSuccess();

    void onRoutePlanFail(BikeRoutePlanError error);
}
