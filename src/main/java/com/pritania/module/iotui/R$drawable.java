/*
 * Gives integer handles to the module's drawables: shadows, dialog and empty-state images,
 * bottom-sheet marks, edit-text icons, switch images, top bar icons, and the vote button and
 * progress backgrounds.
 */
package com.pritania.module.iotui;

public final class R$drawable {
    public static int above_shadow = 2131230912;
    public static int below_shadow = 2131231469;
    public static int dialog_bg_shape = 2131232702;
    public static int empty_img = 2131232888;
    public static int ic_bottom_mark = 2131234344;
    public static int ic_bottom_mark_chose = 2131234345;
    public static int iotui_chevron_icon = 2131234966;
    public static int iotui_corner_rect_bg = 2131234967;
    /**
     * The iotui_edit_clear, hide and show handles and the x_et_svg_ic_* trio at the end are
     * distinct handles for distinct resources. Referencing one set does not refer to the other.
     */
    public static int iotui_edit_clear = 2131234968;
    public static int iotui_edit_hide = 2131234969;
    public static int iotui_edit_show = 2131234970;
    public static int iotui_ic_small_notification = 2131234971;
    public static int iotui_icon_down_arrow = 2131234972;
    public static int iotui_icon_topbar_back = 2131234973;
    public static int iotui_red_point = 2131234974;
    /**
     * The switch has three handles: an icon plus separate on and off images.
     */
    public static int iotui_switch_icon = 2131234975;
    public static int iotui_switch_off = 2131234976;
    public static int iotui_switch_on = 2131234977;
    public static int iotui_topbar_right_icon = 2131234978;
    public static int selector_pickerview_btn = 2131238052;
    public static int shape_oval_red_unread = 2131238196;
    public static int vote_btn_bg = 2131239670;
    public static int vote_btn_bg_already = 2131239671;
    /**
     * The vote image backgrounds come in left and right forms, each with an all_ variant, giving
     * four handles.
     */
    public static int vote_img_bg_all_left = 2131239672;
    public static int vote_img_bg_all_right = 2131239673;
    public static int vote_img_bg_left = 2131239674;
    public static int vote_img_bg_right = 2131239675;
    public static int vote_select_bg = 2131239676;
    public static int vote_select_progress_view_bg = 2131239677;
    public static int vote_unselect_progress_view_bg = 2131239678;
    public static int x_et_svg_ic_clear_24dp = 2131240206;
    public static int x_et_svg_ic_hide_password_24dp = 2131240207;
    public static int x_et_svg_ic_show_password_24dp = 2131240208;
}
