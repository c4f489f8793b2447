/*
 * Gives integer handles to fourteen layouts: picker dialogs, the bottom sheet list and its item,
 * an empty view, loading and photo dialogs, a download notification and the vote views.
 */
package com.pritania.module.iotui;

public final class R$layout {
    /**
     * This topbar layout is separate from layout_basepickerview and pickerview_options, with its
     * own handle.
     */
    public static int include_pickerview_topbar = 2131559194;
    public static int item_bottom_sheet_list = 2131559201;
    public static int layout_basepickerview = 2131559516;
    public static int layout_bottom_sheet_list = 2131559520;
    public static int layout_empty_view = 2131559533;
    public static int load_dialog = 2131559603;
    public static int of_download_notify = 2131560365;
    public static int photo_choose_dialog = 2131560396;
    public static int pickerview_options = 2131560397;
    public static int pickerview_time = 2131560398;
    public static int vote_img_view = 2131560806;
    public static int vote_percent_view = 2131560807;
    public static int vote_sub_view = 2131560808;
    public static int vote_sure_view = 2131560809;
}
