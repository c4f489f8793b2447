// Stand-in for the AMap navigation SDK (com.amap.api.navi, not served by the registries reached here): one guidance update: the next turn and what remains.
package com.amap.api.navi.model;

public class NaviInfo {
    private int iconType, curStepRetainDistance, pathRetainDistance, pathRetainTime;
    private String currentRoadName, nextRoadName;

    public int getIconType() { return iconType; }

    public void setIconType(int iconType) { this.iconType = iconType; }

    public int getCurStepRetainDistance() { return curStepRetainDistance; }

    public void setCurStepRetainDistance(int meters) { curStepRetainDistance = meters; }

    public int getPathRetainDistance() { return pathRetainDistance; }

    public void setPathRetainDistance(int meters) { pathRetainDistance = meters; }

    public int getPathRetainTime() { return pathRetainTime; }

    public void setPathRetainTime(int seconds) { pathRetainTime = seconds; }

    public String getCurrentRoadName() { return currentRoadName; }

    public void setCurrentRoadName(String name) { currentRoadName = name; }

    public String getNextRoadName() { return nextRoadName; }

    public void setNextRoadName(String name) { nextRoadName = name; }
}
