/*
 * Binds each named dimension to a fixed int id, held in public static fields of a final class that
 * has no methods. Code elsewhere reads a field and gets a plain int, the same handle on every read
 * unless something assigns a new one. Nothing here computes, checks input, keeps state between
 * calls, or needs calls in any order. Within each run the ids rise by one as the names go in
 * string order. Ids jump between runs, and one field sits out of name order.
 */
package com.cmcc.iot.lvju;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance would hold nothing because every field is static.
 */
public final class R$dimen {
    /**
     * The fields are static but not final. Java inlines only final constants, so each use reads
     * this field at run time, and any code may assign it a new value that later readers then see.
     * The value is a handle and not a measurement: reading this field gives 2131168524, not a
     * height.
     */
    public static int nsdk_rg_new_interval_speed_bg_height = 2131168524;

    /**
     * The ids climb by one here, from 2131168524 for the height above to 2131168525 for this
     * width. The order follows the names, since "bg_height" sorts before "bg_width" because 'h'
     * comes before 'w'.
     */
    public static int nsdk_rg_new_interval_speed_bg_width = 2131168525;

    public static int nsdk_rg_new_interval_speed_height = 2131168526;

    public static int nsdk_rg_new_interval_text_size = 2131168527;

    public static int nsdk_rg_new_road_condition_arc_width = 2131168528;

    public static int nsdk_rg_new_road_condition_height = 2131168529;

    public static int nsdk_rg_new_speed_green_light_view_size = 2131168530;

    public static int nsdk_rg_new_speed_inner_view_size = 2131168531;

    public static int nsdk_rg_new_speed_out_view_size = 2131168532;

    public static int nsdk_rg_new_speed_text_size = 2131168533;

    public static int nsdk_rg_new_speed_unit_text_size = 2131168534;

    public static int nsdk_rg_new_speed_view_size = 2131168535;

    public static int nsdk_rg_not_intervene_height = 2131168536;

    public static int nsdk_rg_operable_notify_height = 2131168537;

    public static int nsdk_rg_panel_horizontal_margin = 2131168538;

    public static int nsdk_rg_panel_margin_top = 2131168539;

    public static int nsdk_rg_parking_ll_height = 2131168540;

    public static int nsdk_rg_parking_ll_width = 2131168541;

    public static int nsdk_rg_parking_rec_panel_normal_text_size = 2131168542;

    public static int nsdk_rg_parking_simple_ll_height = 2131168543;

    public static int nsdk_rg_parking_simple_ll_width = 2131168544;

    public static int nsdk_rg_road_condition_bar_default_margin_top = 2131168545;

    public static int nsdk_rg_road_condition_bar_margin_right = 2131168546;

    public static int nsdk_rg_road_condition_bar_width = 2131168547;

    public static int nsdk_rg_road_condition_btn_height = 2131168548;

    public static int nsdk_rg_route_detail_exposed_indicate_height = 2131168549;

    public static int nsdk_rg_screen_common_bottom_margin = 2131168550;

    public static int nsdk_rg_screen_common_left_margin = 2131168551;

    public static int nsdk_rg_screen_common_right_margin = 2131168552;

    /**
     * Long names like this are used exactly as declared. A Java field reference must match every
     * character, so a shortened or reworded name will not compile.
     */
    public static int nsdk_rg_service_subscribe_list_item_dist_margin_left = 2131168553;

    public static int nsdk_rg_service_subscribe_list_item_service_name_margin_left = 2131168554;

    public static int nsdk_rg_setting_page_done_ly_height = 2131168555;

    public static int nsdk_rg_setting_page_padding = 2131168556;

    public static int nsdk_rg_shouqi_view_bottom_margin = 2131168557;

    public static int nsdk_rg_simple_guide_area_label_margin_top = 2131168558;

    public static int nsdk_rg_simple_guide_divider_margin_h = 2131168559;

    public static int nsdk_rg_simple_guide_margin_h = 2131168560;

    public static int nsdk_rg_simple_guide_top_info_height = 2131168561;

    public static int nsdk_rg_simple_guide_top_info_margin_top = 2131168562;

    public static int nsdk_rg_simple_mode_guide_icon_margin_bottom = 2131168563;

    public static int nsdk_rg_simple_mode_road_condition_bar_default_margin_top = 2131168564;

    public static int nsdk_rg_simple_model_guide_panel_height = 2131168565;

    public static int nsdk_rg_simple_model_guide_panel_width = 2131168566;

    /**
     * The ss_2d run continues the count with no break, from 2131168566 just above to 2131168567
     * here. "ss" sorts after "simple" because 's' comes after 'i'.
     */
    public static int nsdk_rg_ss_2d_speed_inner_view_size = 2131168567;

    public static int nsdk_rg_ss_2d_speed_margin_left = 2131168568;

    public static int nsdk_rg_ss_2d_speed_out_view_size = 2131168569;

    public static int nsdk_rg_ss_2d_speed_parent_view_size = 2131168570;

    public static int nsdk_rg_ss_2d_speed_text_size = 2131168571;

    public static int nsdk_rg_ss_2d_speed_unit_text_size = 2131168572;

    public static int nsdk_rg_ss_2d_speed_view_size = 2131168573;

    public static int nsdk_rg_ss_green_speed_circle_size = 2131168574;

    public static int nsdk_rg_ss_green_speed_desc_text_size = 2131168575;

    public static int nsdk_rg_ss_green_speed_height = 2131168576;

    public static int nsdk_rg_ss_green_speed_range_text_size = 2131168577;

    public static int nsdk_rg_ss_green_speed_speed_text_size = 2131168578;

    public static int nsdk_rg_ss_green_speed_speed_unit_text_size = 2131168579;

    public static int nsdk_rg_ss_green_speed_traffic_light_desc_text_size = 2131168580;

    public static int nsdk_rg_ss_green_speed_traffic_light_text_size = 2131168581;

    public static int nsdk_rg_ss_green_speed_width = 2131168582;

    public static int nsdk_rg_ss_interval_speed_average_margin_top = 2131168583;

    public static int nsdk_rg_ss_interval_speed_desc_text_margin_top = 2131168584;

    public static int nsdk_rg_ss_interval_speed_desc_text_size = 2131168585;

    public static int nsdk_rg_ss_interval_speed_inner_view_size = 2131168586;

    public static int nsdk_rg_ss_interval_speed_line_margin_bottom = 2131168587;

    public static int nsdk_rg_ss_interval_speed_line_margin_top = 2131168588;

    public static int nsdk_rg_ss_interval_speed_line_width = 2131168589;

    public static int nsdk_rg_ss_interval_speed_out_view_size = 2131168590;

    public static int nsdk_rg_ss_interval_speed_padding_bottom = 2131168591;

    public static int nsdk_rg_ss_interval_speed_shadow_top = 2131168592;

    public static int nsdk_rg_ss_interval_speed_text_size = 2131168593;

    public static int nsdk_rg_ss_interval_speed_unit_text_size = 2131168594;

    public static int nsdk_rg_ss_interval_speed_view_height = 2131168595;

    public static int nsdk_rg_ss_interval_speed_view_width = 2131168596;

    /**
     * This run is ordered as strings, not as numbers. The 10dp field is 2131168597, the 12dp field
     * is 2131168598, and so on through 18dp at 2131168602. So look up a field by its name; its
     * place in the list does not follow the number inside the name.
     */
    public static int nsdk_rg_ss_navi_dimens_10dp = 2131168597;

    public static int nsdk_rg_ss_navi_dimens_12dp = 2131168598;

    public static int nsdk_rg_ss_navi_dimens_14dp = 2131168599;

    public static int nsdk_rg_ss_navi_dimens_15dp = 2131168600;

    public static int nsdk_rg_ss_navi_dimens_16dp = 2131168601;

    public static int nsdk_rg_ss_navi_dimens_18dp = 2131168602;

    /**
     * The 1dp field, 2131168603, comes after 18dp. Comparing "1dp" with "18dp" one character at a
     * time, 'd' sorts after '8', so "1dp" lands later.
     */
    public static int nsdk_rg_ss_navi_dimens_1dp = 2131168603;

    public static int nsdk_rg_ss_navi_dimens_20dp = 2131168604;

    /**
     * The same string rule puts 2dp, 2131168605, after 20dp, 2131168604. "2dp" and "20dp" differ
     * first at 'd' against '0', and 'd' sorts after '0'.
     */
    public static int nsdk_rg_ss_navi_dimens_2dp = 2131168605;

    public static int nsdk_rg_ss_navi_dimens_35dp = 2131168606;

    public static int nsdk_rg_ss_navi_dimens_36dp = 2131168607;

    public static int nsdk_rg_ss_navi_dimens_37dp = 2131168608;

    public static int nsdk_rg_ss_navi_dimens_38dp = 2131168609;

    public static int nsdk_rg_ss_navi_dimens_39dp = 2131168610;

    /**
     * The 3dp field, 2131168611, follows 39dp, 2131168610, by the same comparison. The 3 then
     * jumps to 40dp, which comes before 4dp.
     */
    public static int nsdk_rg_ss_navi_dimens_3dp = 2131168611;

    public static int nsdk_rg_ss_navi_dimens_40dp = 2131168612;

    /**
     * The 4dp field, 2131168613, comes after 40dp, 2131168612. Then 5dp, 6dp, 8dp and 9dp follow
     * in plain order, because no two-digit name starting with those digits appears between them.
     */
    public static int nsdk_rg_ss_navi_dimens_4dp = 2131168613;

    public static int nsdk_rg_ss_navi_dimens_5dp = 2131168614;

    public static int nsdk_rg_ss_navi_dimens_6dp = 2131168615;

    public static int nsdk_rg_ss_navi_dimens_8dp = 2131168616;

    public static int nsdk_rg_ss_navi_dimens_9dp = 2131168617;

    /**
     * A field named much like nsdk_rg_new_speed_green_light_view_size holds a different id,
     * 2131168618 against 2131168530. Similar names therefore cannot stand in for one another.
     */
    public static int nsdk_rg_ss_speed_green_light_view_size = 2131168618;

    public static int nsdk_rg_text_margin = 2131168619;

    public static int nsdk_rg_toolbox_divider_height = 2131168620;

    public static int nsdk_rg_toolbox_margin_left = 2131168621;

    public static int nsdk_rg_toolbox_more_setting_btn_height = 2131168622;

    public static int nsdk_rg_toolbox_more_setting_btn_marginbottom = 2131168623;

    public static int nsdk_rg_toolbox_more_setting_btn_margintop = 2131168624;

    public static int nsdk_rg_toolbox_setting_cell_height = 2131168625;

    public static int nsdk_rg_toolbox_traffic_light_icon_size = 2131168626;

    public static int nsdk_rg_toolbox_traffic_light_margin_left = 2131168627;

    public static int nsdk_rg_toolbox_traffic_light_margin_right = 2131168628;

    public static int nsdk_rg_top_guide_mini_height = 2131168629;

    public static int nsdk_rg_top_guide_panel_margin_right_to_devices_view = 2131168630;

    public static int nsdk_rg_top_guide_text_layout_width = 2131168631;

    public static int nsdk_rg_top_guide_text_margin = 2131168632;

    public static int nsdk_rg_top_guide_turn_icon_margin = 2131168633;

    public static int nsdk_rg_top_panel_height = 2131168634;

    public static int nsdk_rg_top_status_land_height = 2131168635;

    public static int nsdk_rg_top_status_port_height = 2131168636;

    public static int nsdk_rg_truck_avoidance_panel_circle_size = 2131168637;

    public static int nsdk_rg_truck_avoidance_panel_height = 2131168638;

    public static int nsdk_rg_truck_avoidance_panel_margin = 2131168639;

    public static int nsdk_rg_truck_avoidance_panel_size = 2131168640;

    public static int nsdk_rg_ugc_menu_item_height = 2131168641;

    public static int nsdk_rg_virtual_human_height = 2131168642;

    public static int nsdk_rg_vline_width = 2131168643;

    public static int nsdk_rg_voice_always_view_margin_left = 2131168644;

    public static int nsdk_rg_voice_always_view_padding_top = 2131168645;

    public static int nsdk_rg_voice_always_view_width = 2131168646;

    public static int nsdk_rg_voice_btn_margin_top = 2131168647;

    public static int nsdk_rg_voice_fuse_panel_height = 2131168648;

    public static int nsdk_rg_voice_guide_info_enter_label_margin_left = 2131168649;

    public static int nsdk_rg_voice_guide_info_layout_height = 2131168650;

    public static int nsdk_rg_voice_guide_info_remain_dist_margin_left = 2131168651;

    public static int nsdk_rg_voice_guide_info_remain_dist_unit_margin_left = 2131168652;

    public static int nsdk_rg_voice_play_state_margin_top = 2131168653;

    public static int nsdk_rg_voice_top_panel_radius = 2131168654;

    public static int nsdk_rg_weather_panel_height = 2131168655;

    /**
     * The prefix changes from nsdk_rg_ to nsdk_route_result_, yet the count goes on by one, from
     * 2131168655 to 2131168656. "rg" sorts before "route" because 'g' comes before 'o'.
     */
    public static int nsdk_route_result_3tab_default_height = 2131168656;

    public static int nsdk_route_result_3tab_item_height = 2131168657;

    public static int nsdk_route_result_center_panel_margin_left_right = 2131168658;

    public static int nsdk_route_result_center_panel_margin_tab = 2131168659;

    public static int nsdk_route_result_center_panel_margin_top = 2131168660;

    public static int nsdk_route_result_future_trip_panel_height = 2131168661;

    public static int nsdk_route_result_multi_tab_height = 2131168662;

    public static int nsdk_route_result_notify_msg_height = 2131168663;

    public static int nsdk_route_result_notify_msg_margin_top = 2131168664;

    public static int nsdk_route_result_ny_arrow_margin_top = 2131168665;

    public static int nsdk_route_result_show_rect_margin_top = 2131168666;

    public static int nsdk_route_result_single_tab_height = 2131168667;

    /**
     * nsdk_rr_ follows nsdk_route_result_ because at the second letter 'r' sorts after 'o'. Its
     * id, 2131168668, is one more than 2131168667 just above.
     */
    public static int nsdk_rr_bottom_footer_height = 2131168668;

    public static int nsdk_rr_yellow_banner_container_margin_left = 2131168669;

    public static int nsdk_rr_yellow_banner_icon_margin_left = 2131168670;

    public static int nsdk_rr_yellow_banner_icon_margin_right = 2131168671;

    public static int nsdk_rr_yellow_banner_icon_width = 2131168672;

    public static int nsdk_rr_yellow_banner_margin_left = 2131168673;

    /**
     * The nsdk_setting_ run carries on straight from nsdk_rr_, from 2131168673 to 2131168674. Each
     * of its entries is one step apart.
     */
    public static int nsdk_setting_group_padding_bottom = 2131168674;

    public static int nsdk_setting_group_radio_margin_bottom = 2131168675;

    public static int nsdk_setting_group_radio_margin_top = 2131168676;

    public static int nsdk_setting_group_radio_title_margin_top = 2131168677;

    public static int nsdk_setting_group_title_item_height = 2131168678;

    public static int nsdk_setting_normal_item_height = 2131168679;

    public static int nsdk_setting_radio_btn_corner_radius = 2131168680;

    public static int nsdk_setting_radio_height = 2131168681;

    public static int nsdk_text_size_end_simple_mode_guide = 2131168682;

    public static int nsdk_text_size_guide_mini_info = 2131168683;

    public static int nsdk_text_size_no_satellite = 2131168684;

    public static int nsdk_text_size_progress_circle_normal = 2131168685;

    public static int nsdk_text_size_progress_circle_small = 2131168686;

    public static int nsdk_text_size_rg_cp_fullview = 2131168687;

    public static int nsdk_text_size_rg_cp_total_dist_time = 2131168688;

    public static int nsdk_text_size_rg_fullview_continue_nav = 2131168689;

    public static int nsdk_text_size_rg_hud_landscape_main = 2131168690;

    public static int nsdk_text_size_rg_hud_landscape_second = 2131168691;

    public static int nsdk_text_size_rg_hud_main = 2131168692;

    public static int nsdk_text_size_rg_hud_second = 2131168693;

    public static int nsdk_text_size_rg_hw_service_info = 2131168694;

    public static int nsdk_text_size_rg_main_info = 2131168695;

    public static int nsdk_text_size_rg_normal_info = 2131168696;

    public static int nsdk_text_size_rg_num_info = 2131168697;

    public static int nsdk_text_size_rg_second_info = 2131168698;

    public static int nsdk_text_size_simple_mode_guide = 2131168699;

    /**
     * The nsdk_ting_ fields, 2131168700 to 2131168706, are spelled differently from one another.
     * Each must be quoted exactly as written here.
     */
    public static int nsdk_ting_notification_audio_name_size = 2131168700;

    public static int nsdk_ting_notification_icon_map_height = 2131168701;

    public static int nsdk_ting_notification_icon_map_width = 2131168702;

    public static int nsdk_ting_notification_layout_margin = 2131168703;

    public static int nsdk_ting_notification_name_margin_bottom = 2131168704;

    public static int nsdk_ting_notificaton_btn_height = 2131168705;

    public static int nsdk_ting_notificaton_btn_margin = 2131168706;

    /**
     * The nsdk_truck_ fields keep the step of one, starting at 2131168707. They run up to
     * nsdk_ugc_report_view_line_height at 2131168730.
     */
    public static int nsdk_truck_center_view_height_panel_height = 2131168707;

    public static int nsdk_truck_center_view_height_panel_width = 2131168708;

    public static int nsdk_truck_edit_temp_height_bar_height = 2131168709;

    public static int nsdk_truck_perimeter_padding_bottom = 2131168710;

    public static int nsdk_truck_perimeter_report_btn_height = 2131168711;

    public static int nsdk_truck_perimeter_report_btn_width = 2131168712;

    public static int nsdk_truck_perimeter_tabs_height = 2131168713;

    public static int nsdk_truck_perimeter_title_height = 2131168714;

    public static int nsdk_ugc_detail_loading_footer_height = 2131168715;

    public static int nsdk_ugc_detail_post_comment_height = 2131168716;

    public static int nsdk_ugc_details_card_padding_left_right = 2131168717;

    public static int nsdk_ugc_details_card_useful_icon_height = 2131168718;

    public static int nsdk_ugc_details_card_useful_text_size = 2131168719;

    public static int nsdk_ugc_details_comment_heard_title_height = 2131168720;

    public static int nsdk_ugc_details_comment_label_radius = 2131168721;

    public static int nsdk_ugc_details_label_padding = 2131168722;

    public static int nsdk_ugc_details_new_comment_loading_height = 2131168723;

    public static int nsdk_ugc_details_title_height = 2131168724;

    public static int nsdk_ugc_event_details_video_height = 2131168725;

    public static int nsdk_ugc_event_details_video_width = 2131168726;

    public static int nsdk_ugc_report_edit_text_size = 2131168727;

    public static int nsdk_ugc_report_grid_item_img_size = 2131168728;

    public static int nsdk_ugc_report_grid_margin = 2131168729;

    public static int nsdk_ugc_report_view_line_height = 2131168730;

    /**
     * The count breaks here, jumping from 2131168730 just above to 2131168774, a gap of 44. So an
     * id cannot be worked out by adding an offset to a neighbour; it must be read from its own
     * field.
     */
    public static int picker_default_text_size = 2131168774;

    public static int picker_dialog_height = 2131168775;

    public static int picker_height = 2131168776;

    public static int picker_line_mar = 2131168777;

    public static int picker_line_width = 2131168778;

    public static int picker_toolbar_height = 2131168779;

    public static int pickerview_textsize = 2131168780;

    public static int pickerview_topbar_btn_textsize = 2131168781;

    public static int pickerview_topbar_height = 2131168782;

    public static int pickerview_topbar_padding = 2131168783;

    public static int pickerview_topbar_paddingleft = 2131168784;

    public static int pickerview_topbar_paddingright = 2131168785;

    public static int pickerview_topbar_title_textsize = 2131168786;

    public static int pns_action_bar_height = 2131168787;

    public static int popup_item_height = 2131168788;

    /**
     * Another jump: popup_item_height is 2131168788 and px_1 is 2131168800, 12 apart. After that
     * qingpai_titlebar_height is 2131168805.
     */
    public static int px_1 = 2131168800;

    public static int qingpai_titlebar_height = 2131168805;

    /**
     * These two qmui_rv_ fields sit side by side, at 2131168819 and 2131168820. The next value in
     * the class is 2131168837.
     */
    public static int qmui_rv_swipe_action_escape_max_velocity = 2131168819;

    public static int qmui_rv_swipe_action_escape_velocity = 2131168820;

    /**
     * This field breaks name order, sitting between qmui_ and sp_ names. Its value, 2131168837,
     * falls between 2131168820 and 2131168849, so the list follows id order here and not name
     * order. A scan that assumes names are alphabetical will miss it.
     */
    public static int nsdk_dimen_81_7dp = 2131168837;

    /**
     * The sp_ run steps by one from sp_10 at 2131168849 to sp_25 at 2131168864. After that sp_28
     * is 2131168865, so the id counts entries and ignores the number in the name.
     */
    public static int sp_10 = 2131168849;

    public static int sp_11 = 2131168850;

    public static int sp_12 = 2131168851;

    public static int sp_13 = 2131168852;

    public static int sp_14 = 2131168853;

    public static int sp_15 = 2131168854;

    public static int sp_16 = 2131168855;

    public static int sp_17 = 2131168856;

    public static int sp_18 = 2131168857;

    public static int sp_19 = 2131168858;

    public static int sp_20 = 2131168859;

    public static int sp_21 = 2131168860;

    public static int sp_22 = 2131168861;

    public static int sp_23 = 2131168862;

    public static int sp_24 = 2131168863;

    public static int sp_25 = 2131168864;

    public static int sp_28 = 2131168865;

    public static int sp_30 = 2131168866;

    public static int sp_32 = 2131168867;

    public static int sp_34 = 2131168868;

    public static int sp_36 = 2131168869;

    public static int sp_38 = 2131168870;

    public static int sp_40 = 2131168871;

    public static int sp_42 = 2131168872;

    public static int sp_48 = 2131168873;

    /**
     * sp_6, at 2131168874, comes after sp_48, at 2131168873, because the string "6" sorts after
     * "48". sp_7, sp_8 and sp_9 follow it, ending at 2131168877.
     */
    public static int sp_6 = 2131168874;

    public static int sp_7 = 2131168875;

    public static int sp_8 = 2131168876;

    public static int sp_9 = 2131168877;

    /**
     * The subtitle_ fields run from 2131168898 to 2131168901. They come right after sp_9's
     * 2131168877, with a gap.
     */
    public static int subtitle_corner_radius = 2131168898;

    public static int subtitle_outline_width = 2131168899;

    public static int subtitle_shadow_offset = 2131168900;

    public static int subtitle_shadow_radius = 2131168901;

    /**
     * The test_ fields are ordinary static ints like every other field. Nothing in this class
     * treats them differently from the rest.
     */
    public static int test_dimen = 2131168930;

    /**
     * Java names are case-sensitive, so this field must be referenced with its capital S exactly
     * as declared. test_mtrl comes after test_dimen because 'm' sorts after 'd'.
     */
    public static int test_mtrl_calendar_day_cornerSize = 2131168931;

    public static int test_navigation_bar_active_item_max_width = 2131168932;

    public static int test_navigation_bar_active_item_min_width = 2131168933;

    public static int test_navigation_bar_active_text_size = 2131168934;

    public static int test_navigation_bar_elevation = 2131168935;

    public static int test_navigation_bar_height = 2131168936;

    public static int test_navigation_bar_icon_size = 2131168937;

    public static int test_navigation_bar_item_max_width = 2131168938;

    public static int test_navigation_bar_item_min_width = 2131168939;

    public static int test_navigation_bar_label_padding = 2131168940;

    public static int test_navigation_bar_shadow_height = 2131168941;

    public static int test_navigation_bar_text_size = 2131168942;

    /**
     * textview_default_padding is 2131168953 and tooltip_corner_radius is 2131168955, a gap of
     * two. The tooltip_ run then steps by one up to 2131168962.
     */
    public static int textview_default_padding = 2131168953;

    public static int tooltip_corner_radius = 2131168955;

    public static int tooltip_horizontal_padding = 2131168956;

    public static int tooltip_margin = 2131168957;

    public static int tooltip_precise_anchor_extra_offset = 2131168958;

    public static int tooltip_precise_anchor_threshold = 2131168959;

    public static int tooltip_vertical_padding = 2131168960;

    public static int tooltip_y_offset_non_touch = 2131168961;

    public static int tooltip_y_offset_touch = 2131168962;

    /**
     * The ugc_rg_ fields start at 2131168994 and continue without a break through ui_radius to
     * user_head_icon_size at 2131168999.
     */
    public static int ugc_rg_control_button_text_margin_top = 2131168994;

    public static int ugc_rg_control_panel_btn_text_size = 2131168995;

    public static int ugc_rg_control_panel_icon_size = 2131168996;

    public static int ugc_rg_toolbox_margin_left = 2131168997;

    public static int ui_radius = 2131168998;

    public static int user_head_icon_size = 2131168999;

    /**
     * views_nav_bar_height is 2131169001, two above user_head_icon_size. The views_ fields then
     * run by one through 2131169008.
     */
    public static int views_nav_bar_height = 2131169001;

    public static int views_nav_left_right_text_size = 2131169002;

    public static int views_nav_title_text_size = 2131169003;

    public static int views_pulltorefresh_header_footer_left_right_padding = 2131169004;

    public static int views_pulltorefresh_header_footer_top_bottom_padding = 2131169005;

    public static int views_pulltorefresh_indicator_corner_radius = 2131169006;

    public static int views_pulltorefresh_indicator_internal_padding = 2131169007;

    public static int views_pulltorefresh_indicator_right_padding = 2131169008;

    /**
     * The wsdk_alert_dialog_ fields are contiguous, from 2131169015 to 2131169028. The later wsdk_
     * fields continue from there.
     */
    public static int wsdk_alert_dialog_button_height = 2131169015;

    public static int wsdk_alert_dialog_button_textsize = 2131169016;

    public static int wsdk_alert_dialog_frame_margin = 2131169017;

    public static int wsdk_alert_dialog_message_height = 2131169018;

    public static int wsdk_alert_dialog_message_margin_bottom = 2131169019;

    public static int wsdk_alert_dialog_message_margin_left = 2131169020;

    public static int wsdk_alert_dialog_message_margin_right = 2131169021;

    public static int wsdk_alert_dialog_message_margin_top = 2131169022;

    public static int wsdk_alert_dialog_message_textsize = 2131169023;

    public static int wsdk_alert_dialog_min_width = 2131169024;

    public static int wsdk_alert_dialog_title_height = 2131169025;

    public static int wsdk_alert_dialog_title_margin_left = 2131169026;

    public static int wsdk_alert_dialog_title_margin_right = 2131169027;

    public static int wsdk_alert_dialog_title_textsize = 2131169028;

    public static int wsdk_header_footer_left_right_padding = 2131169029;

    public static int wsdk_header_footer_top_bottom_padding = 2131169030;

    public static int wsdk_indicator_corner_radius = 2131169031;

    public static int wsdk_indicator_internal_padding = 2131169032;

    public static int wsdk_indicator_right_padding = 2131169033;

    /**
     * This is the last field and the largest id, 2131169034. Every value in the class is larger
     * than the one before it, so no two fields share an id. A new field given an existing value
     * would make two names yield the same int.
     */
    public static int wsdk_text_size_15 = 2131169034;
}
