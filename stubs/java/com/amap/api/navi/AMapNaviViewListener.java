// Stand-in for the AMap navigation SDK (com.amap.api.navi, not served by the registries reached here): the guidance view's callbacks.
package com.amap.api.navi;

public interface AMapNaviViewListener {
    void onNaviSetting();
    void onNaviCancel();
    boolean onNaviBackClick();
    void onNaviMapMode(int mode);
    void onNaviTurnClick();
    void onNextRoadClick();
    void onScanViewButtonClick();
    void onLockMap(boolean locked);
    void onNaviViewLoaded();
    void onNaviViewShowMode(int mode);
    void onNaviRouteHighlightChange(long pathId, int index);
    void onEagleChanged(boolean shown);
    void onControlMusicVolumeModeChanged(int mode);
    void onDayAndNightModeChanged(int mode);
    void onBroadcastModeChanged(int mode);
    void onListenToVoiceDuringCallChanged(boolean on);
    void onScaleAutoChanged(boolean on);
    void onMapTypeChanged(int type);
    void onStrategyChanged(int strategy);
    void onViewTypeChanged(AmapPageType type);
    void onAMapNaviViewExit();
    void onStopSpeaking();
}
