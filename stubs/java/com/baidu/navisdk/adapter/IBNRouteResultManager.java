// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.navisdk.adapter;

import android.content.Context;

import com.baidu.navisdk.adapter.struct.BNRoutePlanItem;

import java.util.ArrayList;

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

    /** The planned routes as route cards. */
    ArrayList<BNRoutePlanItem> getRouteInfo();

    /** Starts navigation on the selected route (true when there is one). */
    boolean startNavi();

    default void onCreate(Context context) { }
    default void onResume() { }
    default void onPause() { }
    default void onDestroy() { }
}
