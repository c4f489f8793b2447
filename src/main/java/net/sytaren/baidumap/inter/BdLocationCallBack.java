// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.inter;

import net.sytaren.baidumap.model.CommonLocationData;

/** Location events for the module's own users: moved more than 5 m, moved 2 m or more, started/stopped. */
public interface BdLocationCallBack {
    default void onLocationChange(double latitude, double longitude, String adCode) {
    }

    default void onLocationChange2(CommonLocationData data) {
    }

    default void onLocationStatus(boolean started) {
    }
}
