// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.inter;

import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;

import net.sytaren.baidumap.SytarenBaiduMapSdk;
import net.sytaren.baidumap.event.ListenerImp;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.utils.L;

/**
 * The navigation status hub: start, stop and exit go through here, and each is passed to the
 * host's OnNaviStatusCallbacks. stopNavigation ends the engine's guidance (bike or car) and then
 * reports the exit with the stop type that caused it.
 */
public class BdMpaNaviStatusListener extends ListenerImp<BMapBridge.OnNaviStatusCallback> {
    private static final String TAG = "BdMpaNaviStatusListener";
    private BMapBridge.StopType exitType = BMapBridge.StopType.CLICK;

    public void onStartNavi(BMapBridge.StartType startType) {
        L.d(TAG, "onStartNavi " + startType);
        SytarenBaiduMapSdk.get().setNavigation(true);
        notifyAll(c -> c.onNaviStart(startType));
    }

    public void setNaviExitType(BMapBridge.StopType type) {
        exitType = type;
    }

    public void stopNavigation(BMapBridge.StopType stopType) {
        L.d(TAG, "stopNavigation " + stopType + " navigating=" + SytarenBaiduMapSdk.get().isNavigation());
        if (!SytarenBaiduMapSdk.get().isNavigation()) {
            return;
        }
        setNaviExitType(stopType == null ? BMapBridge.StopType.CLICK : stopType);
        if (BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE) {
            BikeNavigateHelper.getInstance().quit();
        } else {
            BaiduNaviManagerFactory.getRouteGuideManager().forceQuitNaviWithoutDialog();
        }
        onNaviExit();
    }

    public void onNaviExit() {
        boolean wasNavigating = SytarenBaiduMapSdk.get().isNavigation();
        SytarenBaiduMapSdk.get().setNavigation(false);
        if (wasNavigating) {
            BMapBridge.StopType type = exitType;
            exitType = BMapBridge.StopType.CLICK;
            notifyAll(c -> c.onNaviStop(type));
        }
    }

    public void onExitRoutePlan() {
        notifyAll(BMapBridge.OnNaviStatusCallback::onExitRoutePlan);
    }

    public void onHomeClick(int from) {
        notifyAll(c -> c.onHomeClick(from));
    }

    public void onRefuseProtocol() {
        notifyAll(BMapBridge.OnNaviStatusCallback::onRefuseProtocol);
    }
}
