/*
 * Defines the contract for a navigation guide panel. An implementation builds its root view in
 * createRootView, then receives navigation events such as road name, guide info, lanes, highway,
 * speed, remaining route, signal and view mode, along with theme changes. Every callback except
 * createRootView and release has an empty default, so a panel overrides only what it shows.
 * getFullViewMarginSize defaults to null.
 */
package net.sytaren.baidumap.view.mirror;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.sytaren.baidumap.inter.OnGuidePanelUpdateListener;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.theme.OnThemeChangedListener;

public interface IGuidePanel extends OnThemeChangedListener {
    @NonNull
    View createRootView(Context context);

    @Nullable
    default Rect getFullViewMarginSize() {
        return null;
    }

    default void setOnGuidePanelUpdateListener(OnGuidePanelUpdateListener listener) {}

    default void onRoadNameUpdate(String name) {
    }

    default void onMainSideBridgeUpdate(int bridge) {
    }

    default void onLocationChange(BMapBridge.NaviLocation naviLocation) {
    }

    default void onGuideInfoUpdate(@NonNull BMapBridge.BNaviGuideInfo bNaviInfo) {
    }

    default void onEnlargeMapUpdate(BMapBridge.EnlargeMapInfo enlargeMapInfo) {
    }

    default void onLaneInfoUpdate(int action, List<BMapBridge.BNavLineInfo> bNavLineInfo) {
    }

    default void onHighWayInfoUpdate(int action, BMapBridge.HighwayPanelModel model) {
    }

    default void onSpeedUpdate(int curSpeed, int limitSpeed) {
    }

    default void onGuideViewModeChanged(int mode) {
    }

    default void onRemainInfoUpdate(int totalDis, int totalTime) {
    }

    default void onSignalLevelChanged(boolean connected, boolean showSignal) {
    }

    /**
     * This has no default, so each implementation has to decide its own cleanup.
     */
    void release();
}
