// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.navisdk.adapter;

import android.os.Bundle;
import android.os.Handler;

import java.util.List;

public interface IBNRoutePlanManager {
    int MSG_NAVI_ROUTE_PLAN_PREPARE = 1001;
    int MSG_NAVI_ROUTE_PLAN_SUCCESS = 1002;
    int MSG_NAVI_ROUTE_PLAN_FAILED = 1003;
    int MSG_NAVI_ROUTE_PLAN_PARSE_SUCCESS = 8000;

    boolean routePlan(List<BNRoutePlanNode> nodes, int preference, Bundle bundle, Handler handler);

    void removeRequestByHandler(Handler handler);

    void setViaPreferRoutePlanEnable(boolean enable);

    void setAvoidBlockedRoad(boolean avoid);
}
