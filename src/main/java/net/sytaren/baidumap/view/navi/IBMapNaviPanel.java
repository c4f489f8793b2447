/*
 * Contract for a navigation panel that builds its own root view and receives guide updates. Only
 * createRootView and release are declared here without a body; every other update has an empty
 * default, so a panel overrides only what it displays.
 */
package net.sytaren.baidumap.view.navi;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.theme.OnThemeChangedListener;

public interface IBMapNaviPanel extends OnThemeChangedListener
{
    /**
     * View mode values passed to onGuideViewModeChanged; BMapNaviPanelMoto drops its vertical map
     * offset for NORTH_2D.
     */
    int CAR_3D = 1;
    int NORTH_2D = 2;
    @NonNull
    View createRootView(LayoutInflater inflater);

    default void onGuideInfoUpdate(@NonNull BMapBridge.BNaviGuideInfo bNaviInfo){}

    default void onMainSideBridgeUpdate(int type) { }

    void release();

    default void onRemainInfoUpdate(int retainDistance, int retainTime) { }

    default void onRoadNameUpdate(String roadName) { }

    default void onSpeedUpdate(int currentSpeed, int limitSpeed) { }

    default void onGuideViewModeChanged(int mode) { }

    default void onEnlargeMapUpdate(BMapBridge.EnlargeMapInfo enlargeMapInfo) { }

    default void onLaneInfoUpdate(int action, List<BMapBridge.BNavLineInfo> bnNavLineItems){ }

    default void onHighWayInfoUpdate(int action, BMapBridge.HighwayPanelModel bnHighwayPanelModel){ }
    default void onSignalLevelChanged(boolean isGpsGood, boolean isDay){ }
}
