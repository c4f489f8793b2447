// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.navisdk.adapter;

/** The navigation SDK's managers, all served by the stand-in engine. */
public class BaiduNaviManagerFactory {
    private static final StandInNaviEngine ENGINE = new StandInNaviEngine();

    public static IBaiduNaviManager getBaiduNaviManager() { return ENGINE; }
    public static IBNRoutePlanManager getRoutePlanManager() { return ENGINE; }
    public static IBNRouteResultManager getRouteResultManager() { return ENGINE; }
    public static IBNRouteResultSettingManager getRouteResultSettingManager() { return ENGINE; }
    public static IBNCommonSettingManager getCommonSettingManager() { return ENGINE; }
    public static IBNMapManager getMapManager() { return ENGINE; }
    public static IBNCruiserManager getCruiserManager() { return ENGINE; }
    public static IBNProfessionalNaviSettingManager getProfessionalNaviSettingManager() { return ENGINE; }
    public static IBNRouteGuideManager getRouteGuideManager() { return ENGINE; }
    /** The mini map draws nothing; once the SDK's licence was refused it is not made for the current vehicle (the module's) unless a car, which needs none. */
    private static final IBNMiniMapViewManager MINI_MAP = context -> ENGINE.licenceRefused
            && net.fennora.sytaren.bridge.BMapBridge.get().getVehicleType() != net.fennora.sytaren.bridge.BMapBridge.Vehicle.CAR ? null : new android.widget.FrameLayout(context);

    public static IBNMiniMapViewManager getMiniMap() { return MINI_MAP; }
    public static IBNTTSManager getTTSManager() { return ENGINE; }
}
