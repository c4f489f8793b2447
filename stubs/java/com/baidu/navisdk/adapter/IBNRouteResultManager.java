// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.navisdk.adapter;

public interface IBNRouteResultManager {
    interface IRouteClickedListener {
        void routeClicked(int index);
    }

    interface IThroughNodeClickedListener {
        void onThroughNodeClicked(int index, BNRoutePlanNode node);
    }

    void setRouteClickedListener(IRouteClickedListener l);

    void setOnThroughNodeClickListener(IThroughNodeClickedListener l);

    void selectRoute(int index);

    void fullView();
}
