// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.inter;

import com.baidu.navisdk.adapter.IBNaviViewListener;

import net.sytaren.baidumap.event.ListenerImp;
import net.fennora.sytaren.bridge.BMapBridge;

/** Passes the navigation view's clicks to the host's NaviViewInterfaces. */
public class BdMpaNaviViewCallBack extends ListenerImp<BMapBridge.NaviViewInterface> implements IBNaviViewListener {
    @Override
    public void onNaviBackClick() {
        notifyAll(BMapBridge.NaviViewInterface::onNaviBackClick);
    }

    @Override
    public void onMapClicked(double x, double y) {
        notifyAll(v -> v.onMapClicked(x, y));
    }
}
