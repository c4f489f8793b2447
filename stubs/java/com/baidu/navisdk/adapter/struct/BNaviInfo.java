// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.navisdk.adapter.struct;

import android.graphics.Bitmap;

public class BNaviInfo {
    public Bitmap turnIcon;
    String roadName, turnIconName;
    int distance;

    public BNaviInfo(String roadName, int distance, String turnIconName) {
        this.roadName = roadName;
        this.distance = distance;
        this.turnIconName = turnIconName;
    }

    public String getRoadName() { return roadName; }
    public int getDistance() { return distance; }
    public String getTurnIconName() { return turnIconName; }
}
