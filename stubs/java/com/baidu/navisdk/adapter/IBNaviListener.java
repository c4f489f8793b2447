// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.navisdk.adapter;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.baidu.navisdk.adapter.struct.BNHighwayPanelModel;
import com.baidu.navisdk.adapter.struct.BNRoadCondition;
import com.baidu.navisdk.adapter.struct.BNavLineItem;
import com.baidu.navisdk.adapter.struct.BNaviInfo;
import com.baidu.navisdk.adapter.struct.BNaviLocation;
import com.baidu.navisdk.adapter.struct.GuidePanelMessage;

import java.util.List;

/** The guidance listener: every event has an empty default, as in the SDK. */
public abstract class IBNaviListener {
    public enum Action { SHOW, UPDATE, HIDE }

    public enum DayNightMode { DAY, NIGHT }

    public enum MapStateMode { NAVING, BROWSE }

    public void onRoadNameUpdate(String name) { }
    public void onRemainInfoUpdate(int remainDistance, int remainTime) { }
    public void onViaListRemainInfoUpdate(int[] remainDistance, int[] remainTime) { }
    public void onGuideInfoUpdate(BNaviInfo info, GuidePanelMessage message) { }
    public void onHighWayPanelUpdate(Action action, BNHighwayPanelModel model) { }
    public void onFastExitWayInfoUpdate(Action action, String name, int dist, String id) { }
    public void onEnlargeMapUpdate(Action action, View view, String remainDistance, int progress, String roadName,
                                   Bitmap turnIcon, SpannableStringBuilder text) { }
    public void onDayNightChanged(DayNightMode mode) { }
    public void onRoadConditionInfoUpdate(double progress, List<BNRoadCondition> items) { }
    public void onMainSideBridgeUpdate(int type) { }
    public void onLaneInfoUpdate(Action action, List<BNavLineItem> items) { }
    public void onSpeedUpdate(int speed, int speedLimit) { }
    public void onOverSpeed(int speed, int speedLimit) { }
    public void onArriveDestination() { }
    public void onArrivedWayPoint(int index) { }
    public void onLocationChange(BNaviLocation location) { }
    public void onMapStateChange(MapStateMode mode) { }
    public void onStartYawing(String flag) { }
    public void onYawingSuccess() { }
    public void onYawingArriveViaPoint(int index) { }
    public void onNotificationShow(String msg) { }
    public void onHeavyTraffic() { }
    public void onNaviGuideEnd() { }
    public void onMainRouteChange(int i) { }
    public void onPreferChanged(int preference) { }
    public void onGuideModeChanged(int mode) { }
    public void onGuideViewModeChanged(int mode) { }
    public void onVoiceModeChanged(int mode) { }
    public void onDiyVoiceModeChanged(int mode) { }
    public void onFullViewModeChanged(int mode) { }
    public void onAutoScaleChanged(boolean open) { }
    public void onRoadEnlargeViewChanged(boolean open) { }
    public void onCarLogoToEndRedLineChanged(boolean open) { }
    public void onRemainLightsUpdate(int remainLights, int viaRemainLights) { }
}
