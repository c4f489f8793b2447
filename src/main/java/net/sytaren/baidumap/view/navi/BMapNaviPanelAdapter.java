/*
 * Lets an IBMapNaviPanel serve wherever an IGuidePanel is expected by wrapping it and passing
 * calls through. createRootView turns the caller's Context into a LayoutInflater before
 * delegating. The guide, remaining info, enlarge map, lane, highway, signal, road name, theme,
 * view mode and release calls go to the wrapped panel unchanged. A listener passed to the listener
 * setter is not stored, and no full-view margin is reported.
 */
package net.sytaren.baidumap.view.navi;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.sytaren.baidumap.inter.OnGuidePanelUpdateListener;
import net.sytaren.baidumap.view.mirror.IGuidePanel;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.theme.Theme;

public class BMapNaviPanelAdapter implements IGuidePanel
{
    /**
     * Wrapped panel that receives the forwarded calls; it is set once in the constructor and never
     * replaced.
     */
    private final IBMapNaviPanel mPanel;

    public BMapNaviPanelAdapter(IBMapNaviPanel panel)
    {
        mPanel = panel;
    }

    @Override
    @NonNull
    public View createRootView(Context context)
    {
        // The panel builds its views from an inflater for the given context, and its root view is
        // handed back to the caller as is.
        return mPanel.createRootView(LayoutInflater.from(context));
    }

    @Override
    public void onGuideInfoUpdate(@NonNull BMapBridge.BNaviGuideInfo bNaviInfo)
    {
        mPanel.onGuideInfoUpdate(bNaviInfo);
    }

    @Override
    public void onRemainInfoUpdate(int retainDistance, int retainTime)
    {
        mPanel.onRemainInfoUpdate(retainDistance, retainTime);
    }

    @Override
    public void onEnlargeMapUpdate(BMapBridge.EnlargeMapInfo enlargeMapInfo)
    {
        mPanel.onEnlargeMapUpdate(enlargeMapInfo);
    }

    @Override
    public void onLaneInfoUpdate(int action, List<BMapBridge.BNavLineInfo> bnNavLineItems)
    {
        mPanel.onLaneInfoUpdate(action, bnNavLineItems);
    }

    @Override
    public void onHighWayInfoUpdate(int action, BMapBridge.HighwayPanelModel bnHighwayPanelModel)
    {
        mPanel.onHighWayInfoUpdate(action, bnHighwayPanelModel);
    }

    @Override
    public void onSignalLevelChanged(boolean isGpsGood, boolean isDay)
    {
        mPanel.onSignalLevelChanged(isGpsGood, isDay);
    }

    @Override
    public void onRoadNameUpdate(String roadName)
    {
        mPanel.onRoadNameUpdate(roadName);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme)
    {
        mPanel.onThemeChanged(theme);
    }

    @Override
    public void onGuideViewModeChanged(int mode)
    {
        mPanel.onGuideViewModeChanged(mode);
    }

    @Override
    public void setOnGuidePanelUpdateListener(OnGuidePanelUpdateListener listener)
    {

    }

    @Override
    public void release()
    {
        mPanel.release();
    }

    /**
     * Always null, so callers get no margin rectangle from this adapter.
     */
    @Nullable
    @Override
    public Rect getFullViewMarginSize()
    {
        return null;
    }
}
