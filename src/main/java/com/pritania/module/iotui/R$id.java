/*
 * Gives integer view IDs used to find views in the module's layouts. An ID identifies a view only
 * inside the hierarchy being searched, so the same ID may appear in several layouts. findViewById
 * returns null when the searched hierarchy lacks the ID.
 */
package com.pritania.module.iotui;

public final class R$id {
    public static int ampm = 2131361980;
    public static int anchored = 2131361983;
    /**
     * btnCancel and btn_cancel, like tvTitle and tv_title, are distinct IDs with different values.
     * Using the wrong spelling finds nothing in a layout that declares only the other one.
     */
    public static int btnCancel = 2131363370;
    public static int btnSubmit = 2131363385;
    public static int btn_cancel = 2131363394;
    public static int btn_take_camera = 2131363469;
    public static int btn_take_photo = 2131363470;
    public static int center = 2131363691;
    public static int collapsed = 2131363936;
    public static int content_container = 2131363996;
    public static int day = 2131364103;
    public static int download_cancel = 2131364227;
    public static int end = 2131364294;
    public static int expanded = 2131364459;
    public static int hidden = 2131364951;
    public static int hour = 2131364983;
    public static int img_empty_view = 2131365127;
    /**
     * The four iot_bottom_sheet_l_* IDs have consecutive values, 2131365219 to 2131365222.
     */
    public static int iot_bottom_sheet_l_cancel = 2131365219;
    public static int iot_bottom_sheet_l_confirm = 2131365220;
    public static int iot_bottom_sheet_l_recyclerview = 2131365221;
    public static int iot_bottom_sheet_l_title = 2131365222;
    public static int item_bs_icon = 2131365272;
    public static int item_bs_mark = 2131365273;
    public static int item_bs_red = 2131365274;
    public static int item_bs_text = 2131365275;
    public static int left = 2131366230;
    public static int line = 2131366277;
    public static int min = 2131366799;
    public static int month = 2131366842;
    public static int name_text_view = 2131367015;
    public static int noitfy_icon = 2131367447;
    public static int notify_processbar = 2131367467;
    public static int notify_state = 2131367468;
    public static int notify_title = 2131367469;
    public static int number_text_view = 2131367605;
    /**
     * options1 to options3 are three separate fields rather than an array. Code that picks one by
     * number has to map 1, 2 and 3 to these fields itself.
     */
    public static int options1 = 2131367630;
    public static int options2 = 2131367631;
    public static int options3 = 2131367632;
    public static int optionspicker = 2131367633;
    public static int outmost_container = 2131367636;
    public static int percent_text_view = 2131367721;
    public static int pop_layout = 2131367789;
    public static int progress = 2131367841;
    public static int progress_number = 2131367851;
    public static int progress_percent = 2131367852;
    public static int progress_rl = 2131367853;
    public static int progress_view = 2131367855;
    public static int right = 2131368083;
    public static int rv_topbar = 2131368516;
    public static int second = 2131368604;
    public static int start = 2131368840;
    public static int timepicker = 2131369056;
    public static int tvTitle = 2131369465;
    public static int tv_empty_text = 2131369829;
    public static int tv_title = 2131370509;
    /**
     * The eleven vote_* IDs run consecutively from 2131371234 to 2131371244.
     */
    public static int vote_img_left = 2131371234;
    public static int vote_img_left_btn = 2131371235;
    public static int vote_img_percent = 2131371236;
    public static int vote_img_right = 2131371237;
    public static int vote_img_right_btn = 2131371238;
    public static int vote_percent_left = 2131371239;
    public static int vote_percent_partition = 2131371240;
    public static int vote_percent_right = 2131371241;
    public static int vote_percent_text_left = 2131371242;
    public static int vote_percent_text_right = 2131371243;
    public static int vote_text = 2131371244;
    public static int year = 2131371341;
}
