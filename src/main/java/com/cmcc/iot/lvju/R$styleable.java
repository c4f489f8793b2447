/*
 * Groups attribute identifiers into one array per view, with index fields giving each attribute's
 * position within its array.
 */
package com.cmcc.iot.lvju;

public final class R$styleable {
    /**
     * Each index field must equal its attribute's position in the array:
     * SegmentedSliderView_segments is 2, selecting 2130970675, so reordering the array without
     * updating the indices points them at the wrong attribute.
     */
    public static int[] SegmentedSliderView = new int[]{2130968578, 2130968579, 2130970675, 2130970678};
    public static int SegmentedSliderView_GradientEnd = 0;
    public static int SegmentedSliderView_GradientStart = 1;
    public static int SegmentedSliderView_segments = 2;
    public static int SegmentedSliderView_selectedIndex = 3;
    public static int[] SlideSwitchView = new int[]{2130968924, 2130970078, 2130970080, 2130970973};
    public static int SlideSwitchView_checked = 0;
    public static int SlideSwitchView_offBackgroundColor = 1;
    public static int SlideSwitchView_onBackgroundColor = 2;
    public static int SlideSwitchView_thumbColor = 3;
    public static int[] WaterMarkerView = new int[]{2130969666, 2130969667};
    public static int WaterMarkerView_marker_color = 0;
    public static int WaterMarkerView_marker_text = 1;

    public R$styleable() {
    }
}
