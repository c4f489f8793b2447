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
    /** The mini map draws nothing; it is made for a car only (the module's current vehicle): a motorbike's or bike's needs the SDK's licence, never granted here. */
    private static final IBNMiniMapViewManager MINI_MAP = context ->
            net.fennora.sytaren.bridge.BMapBridge.get().getVehicleType() == net.fennora.sytaren.bridge.BMapBridge.Vehicle.CAR ? new android.widget.FrameLayout(context) : null;

    public static IBNMiniMapViewManager getMiniMap() { return MINI_MAP; }
    public static IBNTTSManager getTTSManager() { return ENGINE; }
}
