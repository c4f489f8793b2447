// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.navisdk.adapter;

import java.util.Map;

/** Navigation settings; the stand-in keeps the day/night and view modes, the rest are switches it ignores. */
public interface IBNProfessionalNaviSettingManager {
    void setAvoidanceNotificationVisible(boolean visible);

    void setAvoidanceReminderVisible(boolean visible);

    int getVoiceMode(int vehicle);

    int getDayNightMode(int vehicle);

    default void setDayNightMode(int mode, int vehicle) { }
    default int getGuideViewMode(int vehicle) { return 0; }
    default void enableMoreSettings(boolean b) { }
    default void enableReceiveVoiceOnCalling(boolean b) { }
    default void enableRouteSort(boolean b) { }
    default void setAutoScale(boolean b, int vehicle) { }
    default void setBottomMoreBtnEnable(boolean b) { }
    default void setGPSDialogVisible(boolean b) { }
    default void setMeasurementEnable(boolean b) { }
    default void setNaviDayAndNightModeLinkMiniMap(boolean b) { }
    default void setRealRoadCondition(boolean b) { }
    default void setRoadConditionButtonVisible(boolean b) { }
    default void setRoadConditionUgcEnable(boolean a, boolean b) { }
    default void setRoadNameEnable(boolean b) { }
    default void setSettingPageItemVisible(Map<IBNOuterSettingParams.BNavSettingItem, Boolean> items) { }
    default void setShowMainAuxiliaryOrBridge(boolean b) { }
    default void setShowRoadEnlargeView(boolean b, int vehicle) { }
    default void setStartByFullView(boolean b) { }
    default void setUgcButtonEnable(boolean b) { }
    default void setVoiceButtonVisible(boolean b) { }
    default void setZoomButtonVisible(boolean b) { }
    default void useOldSetting(boolean b) { }
}
