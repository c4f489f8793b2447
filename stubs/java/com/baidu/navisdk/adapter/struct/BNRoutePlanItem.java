// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.navisdk.adapter.struct;

import java.util.Locale;

/** One planned route as the route cards show it. */
public class BNRoutePlanItem {
    double length; int passTime, lights, toll; String pusLabelName;

    public BNRoutePlanItem(double length, int passTime, int lights, int toll, String label) {
        this.length = length; this.passTime = passTime; this.lights = lights; this.toll = toll; this.pusLabelName = label;
    }

    public double getLength() { return length; }
    public String getLengthStr() {
        return length >= 1000 ? String.format(Locale.ROOT, "%.1f公里", length / 1000) : ((int) length) + "米";
    }
    public int getPassTime() { return passTime; }
    public String getPassTimeStr() {
        int m = Math.max(1, Math.round(passTime / 60f));
        return m >= 60 ? (m / 60) + "小时" + (m % 60) + "分钟" : m + "分钟";
    }
    public int getLights() { return lights; }
    public int getToll() { return toll; }
    public String getPusLabelName() { return pusLabelName; }
}
