// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.route;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.struct.BNRoutePlanItem;

import net.sytaren.baidumap.inter.OnRelease;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/** Reads the planned routes from the navigation engine on a pool thread and hands them back (null: none). */
public class RoutePlanRunnable implements Runnable, OnRelease {
    public interface ResultCallBack {
        void onRoutePlanResult(ArrayList<BNRoutePlanItem> routePlanInfo);
    }

    private final WeakReference<ResultCallBack> callBack;
    private volatile boolean released;

    public RoutePlanRunnable(WeakReference<ResultCallBack> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void run() {
        ArrayList<BNRoutePlanItem> items = BaiduNaviManagerFactory.getRouteResultManager().getRouteInfo();
        ResultCallBack c = callBack.get();
        if (!released && c != null) {
            c.onRoutePlanResult(items == null || items.isEmpty() ? null : items);
        }
    }

    @Override
    public void release() {
        released = true;
    }
}
