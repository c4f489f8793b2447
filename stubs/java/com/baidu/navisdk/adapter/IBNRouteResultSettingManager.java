// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.navisdk.adapter;

import android.content.Context;

public interface IBNRouteResultSettingManager {
    void setRouteMargin(int left, int top, int right, int bottom);

    default boolean isRealRoadConditionOpen() { return true; }

    default void setRealRoadCondition(Context context, boolean open) { }
}
