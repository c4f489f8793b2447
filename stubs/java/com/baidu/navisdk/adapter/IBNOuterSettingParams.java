// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.navisdk.adapter;

public interface IBNOuterSettingParams {
    enum BNavSettingItem {
        FUNC_BLUETOOTH_SOUND, FUNC_DAY_NIGHT, FUNC_DIY_SPEAK, FUNC_GROUP_SHORTCUT, FUNC_NAVI_ANGLE, FUNC_NAVI_SCALE,
        FUNC_CAR_LOGO, FUNC_GUIDE_VIEW, FUNC_ROUTE_SORT, FUNC_VOICE_MODE, FUNC_ROAD_CONDITION_BAR, FUNC_MORE, FUNC_ROAD_CONDITION_SWITCH, FUNC_ROUTE_PREFER, FUNC_VOICE_SELECTOR
    }
}
