/*
 * Gives integer handles to the color resources used by the picker views, the vote widgets and a
 * few module-wide backgrounds. Each handle becomes an actual color only when resolved through a
 * Context's resources at run time; the numbers themselves are not color values.
 */
package com.pritania.module.iotui;

public final class R$color {
    public static int color_black = 2131100433;
    public static int iotui_s_bg = 2131100826;
    public static int iotui_topbar_right_text_color = 2131100827;
    /**
     * The nine pickerview_* handles are consecutive, from 2131102119 to 2131102127.
     */
    public static int pickerview_bgColor_default = 2131102119;
    public static int pickerview_bgColor_overlay = 2131102120;
    public static int pickerview_bg_topbar = 2131102121;
    public static int pickerview_timebtn_nor = 2131102122;
    public static int pickerview_timebtn_pre = 2131102123;
    public static int pickerview_topbar_title = 2131102124;
    public static int pickerview_wheelview_textcolor_center = 2131102125;
    public static int pickerview_wheelview_textcolor_divider = 2131102126;
    public static int pickerview_wheelview_textcolor_out = 2131102127;
    public static int tab_bg = 2131102342;
    public static int vote_bottom_percent_bg_left_color = 2131102497;
    public static int vote_bottom_percent_bg_right_color = 2131102498;
    public static int vote_bottom_percent_border_left_color = 2131102499;
    public static int vote_bottom_percent_border_right_color = 2131102500;
    public static int vote_bottom_percent_text_left_color = 2131102501;
    public static int vote_bottom_percent_text_right_color = 2131102502;
    public static int vote_btn_border_color = 2131102503;
    public static int vote_btn_border_color_already = 2131102504;
    /**
     * vote_btn_color here (2131102505) and R$attr.vote_btn_color (2130971113) share a name but are
     * different handles. This one names a color resource and the other an attribute, so one cannot
     * stand in for the other. The same holds for the other vote_btn_* names found in both classes.
     */
    public static int vote_btn_color = 2131102505;
    public static int vote_btn_color_already = 2131102506;
    public static int vote_btn_img_left_border_color = 2131102507;
    public static int vote_btn_img_press_color = 2131102508;
    public static int vote_btn_img_right_border_color = 2131102509;
    public static int vote_btn_text_color = 2131102510;
    public static int vote_btn_text_color_already = 2131102511;
    public static int vote_img_btn_selector = 2131102512;
    public static int vote_item_background_color = 2131102513;
    public static int vote_item_check_bg_color = 2131102514;
    public static int vote_item_text_color = 2131102515;
    public static int vote_item_text_color_uncheck = 2131102516;
    public static int vote_item_uncheck_bg_color = 2131102517;
}
