// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.model;

/** The car screen's safe area (round screens): paddings and margins in pixels, from the host. */
public class SafeAreaConfig {
    public int paddingLeft, paddingTop, paddingRight, paddingBottom;
    public int commonMarginStart, commonMarginTop, commonMarginEnd, commonMarginBottom, circleTopHudMargin;

    public int getPaddingLeft() { return paddingLeft; }
    public int getPaddingTop() { return paddingTop; }
    public int getPaddingRight() { return paddingRight; }
    public int getPaddingBottom() { return paddingBottom; }
    public int getCommonMarginStart() { return commonMarginStart; }
    public int getCommonMarginTop() { return commonMarginTop; }
    public int getCommonMarginENd() { return commonMarginEnd; }
    public int getCommonMarginBottom() { return commonMarginBottom; }
    public int getCircleTopHudMargin() { return circleTopHudMargin; }
}
