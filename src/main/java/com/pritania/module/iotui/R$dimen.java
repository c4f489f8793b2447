/*
 * Gives integer handles to seven dimension resources for the bottom sheet, picker view and vote
 * text; each is resolved through a Context's resources.
 */
package com.pritania.module.iotui;

public final class R$dimen {
    public static int item_bottom_sheet_height = 2131166180;
    public static int pickerview_textsize = 2131168780;
    public static int pickerview_topbar_btn_textsize = 2131168781;
    public static int pickerview_topbar_height = 2131168782;
    public static int pickerview_topbar_padding = 2131168783;
    public static int pickerview_topbar_title_textsize = 2131168786;
    public static int vote_bottom_text_size = 2131169014;
}
