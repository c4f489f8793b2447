// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.model;

/** The phone navigation view's own summary (road, remaining distance and time), cleared when guidance ends. */
public class NavigationInfo {
    private static final NavigationInfo INSTANCE = new NavigationInfo();
    private String currentRoad;
    private int remainDistance;
    private int remainTime;

    public static NavigationInfo getNaviGationInfo() {
        return INSTANCE;
    }

    public String getCurrentRoad() { return currentRoad; }
    public void setCurrentRoad(String v) { currentRoad = v; }
    public int getRemainDistance() { return remainDistance; }
    public void setRemainDistance(int v) { remainDistance = v; }
    public int getRemainTime() { return remainTime; }
    public void setRemainTime(int v) { remainTime = v; }

    public void clear() {
        currentRoad = null;
        remainDistance = 0;
        remainTime = 0;
    }
}
