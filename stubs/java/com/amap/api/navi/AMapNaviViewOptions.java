// Stand-in for the AMap navigation SDK (com.amap.api.navi, not served by the registries reached here): the guidance view's options (kept, not drawn).
package com.amap.api.navi;

import com.amap.api.navi.enums.MapStyle;

public class AMapNaviViewOptions {
    private boolean eyrieCrossDisplay = true, settingMenuEnabled;
    private MapStyle mapStyle = MapStyle.DAY;

    public boolean isEyrieCrossDisplay() { return eyrieCrossDisplay; }

    public void setEyrieCrossDisplay(boolean on) { eyrieCrossDisplay = on; }

    public Boolean isSettingMenuEnabled() { return settingMenuEnabled; }

    public void setSettingMenuEnabled(Boolean on) { settingMenuEnabled = on != null && on; }

    public void setMapStyle(MapStyle style, String customStylePath) { mapStyle = style; }

    public MapStyle getMapStyle() { return mapStyle; }
}
