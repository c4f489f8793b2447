/*
 * Maps names to distinct int values and holds nothing else: 318 public static int fields, with no
 * methods, logic or other state. The values form an unbroken ascending run from 0x7f141252 to
 * 0x7f14138f, so the k-th field holds 0x7f141252 + (k - 1). The names are ordered by character
 * code, which is why each value also rises with its name. None of the fields is final, so a read
 * sees the field's current value rather than a value fixed at compile time.
 */
package com.cmcc.iot.lvju;

/**
 * String resource identifiers for navigation, route, ugc and voice strings.
 */
public final class R$string {
	/**
	 * Because these fields are not final, none is a constant expression. None can serve as a
	 * switch case label, and an assignment anywhere changes what every later read of that field
	 * returns. The run starts here at 0x7f141252, and each following field is exactly one higher.
	 * That gives 15 values up to 0x7f141260 for the names with the rg_rpc stem.
	 */
	public static int nsdk_string_rg_rpc_feedback_failure = 0x7f141252;
	public static int nsdk_string_rg_rpc_feedback_loading = 0x7f141253;
	public static int nsdk_string_rg_rpc_feedback_success = 0x7f141254;
	public static int nsdk_string_rg_rpc_not_avoid_congestion_sections = 0x7f141255;
	public static int nsdk_string_rg_rpc_not_highway_money = 0x7f141256;
	public static int nsdk_string_rg_rpc_phone_email_qq = 0x7f141257;
	public static int nsdk_string_rg_rpc_road_bad = 0x7f141258;
	public static int nsdk_string_rg_rpc_road_complex = 0x7f141259;
	public static int nsdk_string_rg_rpc_text_input_count = 0x7f14125a;
	public static int nsdk_string_rg_rpc_too_much_traffic_lights = 0x7f14125b;
	public static int nsdk_string_rg_rpc_voice_content_error = 0x7f14125c;
	public static int nsdk_string_rg_rpc_voice_content_understand_hardly = 0x7f14125d;
	public static int nsdk_string_rg_rpc_voice_sound_ugly = 0x7f14125e;
	public static int nsdk_string_rg_rpc_voice_time_bad = 0x7f14125f;
	public static int nsdk_string_rg_rpc_voice_too_much = 0x7f141260;
	/**
	 * Sits between the rpc names and the sg names because 'r' sorts before 's', and "sdk" sorts
	 * before "sg" since 'd' precedes 'g'. It holds 0x7f141261, one past the last rpc value.
	 */
	public static int nsdk_string_rg_sdk_change_route_success = 0x7f141261;
	/**
	 * Six sg names take 0x7f141262 through 0x7f141267. after_meters comes first because 'a' is the
	 * lowest leading letter among them.
	 */
	public static int nsdk_string_rg_sg_after_meters = 0x7f141262;
	public static int nsdk_string_rg_sg_continue_nav = 0x7f141263;
	public static int nsdk_string_rg_sg_cur_road_word = 0x7f141264;
	public static int nsdk_string_rg_sg_go_nextroad = 0x7f141265;
	public static int nsdk_string_rg_sg_nextroadinfo = 0x7f141266;
	public static int nsdk_string_rg_sg_open_gps = 0x7f141267;
	/**
	 * Six space_search names take 0x7f141268 through 0x7f14126d. result_tip_head comes before
	 * result_tip_tail because 'h' sorts before 't'.
	 */
	public static int nsdk_string_rg_space_search_failed = 0x7f141268;
	public static int nsdk_string_rg_space_search_ing = 0x7f141269;
	public static int nsdk_string_rg_space_search_network_error = 0x7f14126a;
	public static int nsdk_string_rg_space_search_no_result = 0x7f14126b;
	public static int nsdk_string_rg_space_search_result_tip_head = 0x7f14126c;
	public static int nsdk_string_rg_space_search_result_tip_tail = 0x7f14126d;
	/**
	 * off sorts before on because 'f' precedes 'n'. So the off value 0x7f14126e is exactly one
	 * below the on value 0x7f14126f.
	 */
	public static int nsdk_string_rg_straight_speak_off = 0x7f14126e;
	public static int nsdk_string_rg_straight_speak_on = 0x7f14126f;
	/**
	 * Six switch names follow, holding 0x7f141270 through 0x7f141275.
	 */
	public static int nsdk_string_rg_switch_car3d_success = 0x7f141270;
	public static int nsdk_string_rg_switch_guide_tts_text = 0x7f141271;
	public static int nsdk_string_rg_switch_navigator = 0x7f141272;
	public static int nsdk_string_rg_switch_north2_success = 0x7f141273;
	public static int nsdk_string_rg_switch_other_route = 0x7f141274;
	public static int nsdk_string_rg_switch_route_title = 0x7f141275;
	public static int nsdk_string_rg_the_day_after_tomorrow = 0x7f141276;
	/**
	 * Lands between the_day_after_tomorrow and tomorrow because their second characters order as
	 * 'h' < 'i' < 'o'. As a result, those two day names do not get adjacent values.
	 */
	public static int nsdk_string_rg_tip_voice_safe = 0x7f141277;
	public static int nsdk_string_rg_tomorrow = 0x7f141278;
	/**
	 * Seven tts names take 0x7f141279 through 0x7f14127f. default_volume comes before
	 * stop_when_music, which comes before the volume_dialog and volume_too_low names.
	 */
	public static int nsdk_string_rg_tts_default_volume_dialog_description_tips = 0x7f141279;
	public static int nsdk_string_rg_tts_stop_when_music = 0x7f14127a;
	public static int nsdk_string_rg_tts_volume_dialog_bluetooth_tips = 0x7f14127b;
	public static int nsdk_string_rg_tts_volume_dialog_car_tips = 0x7f14127c;
	public static int nsdk_string_rg_tts_volume_dialog_description_tips = 0x7f14127d;
	public static int nsdk_string_rg_tts_volume_dialog_usb_tips = 0x7f14127e;
	public static int nsdk_string_rg_tts_volume_too_low = 0x7f14127f;
	public static int nsdk_string_rg_tunnel_tips_dialog_confirm = 0x7f141280;
	public static int nsdk_string_rg_tunnel_tips_dialog_text_title = 0x7f141281;
	/**
	 * The rg_ugc block holds 25 values, 0x7f141282 through 0x7f14129a.
	 */
	public static int nsdk_string_rg_ugc_add_fail = 0x7f141282;
	public static int nsdk_string_rg_ugc_delete_fail = 0x7f141283;
	public static int nsdk_string_rg_ugc_delete_title = 0x7f141284;
	/**
	 * The names with uppercase-initial suffixes (DestError, Forbid, GuideError, InvalidRoad, Jam,
	 * NarrowRoad) take 0x7f141285 through 0x7f14128a. They come before error_report_title because
	 * every uppercase letter has a lower code than any lowercase letter.
	 */
	public static int nsdk_string_rg_ugc_road_DestError = 0x7f141285;
	public static int nsdk_string_rg_ugc_road_Forbid = 0x7f141286;
	public static int nsdk_string_rg_ugc_road_GuideError = 0x7f141287;
	public static int nsdk_string_rg_ugc_road_InvalidRoad = 0x7f141288;
	public static int nsdk_string_rg_ugc_road_Jam = 0x7f141289;
	public static int nsdk_string_rg_ugc_road_NarrowRoad = 0x7f14128a;
	public static int nsdk_string_rg_ugc_road_error_report_title = 0x7f14128b;
	public static int nsdk_string_rg_ugc_road_other = 0x7f14128c;
	public static int nsdk_string_rg_ugc_road_report_problem = 0x7f14128d;
	public static int nsdk_string_rg_ugc_road_save = 0x7f14128e;
	public static int nsdk_string_rg_ugc_road_save_toast = 0x7f14128f;
	public static int nsdk_string_rg_ugc_road_title = 0x7f141290;
	public static int nsdk_string_rg_ugc_road_title_detail = 0x7f141291;
	public static int nsdk_string_rg_ugc_syn_success = 0x7f141292;
	public static int nsdk_string_rg_ugc_sync_cancel = 0x7f141293;
	public static int nsdk_string_rg_ugc_sync_delete = 0x7f141294;
	public static int nsdk_string_rg_ugc_sync_unknown_error = 0x7f141295;
	public static int nsdk_string_rg_ugc_syning = 0x7f141296;
	public static int nsdk_string_rg_ugc_yaw_description = 0x7f141297;
	public static int nsdk_string_rg_ugc_yaw_description_manager = 0x7f141298;
	public static int nsdk_string_rg_ugc_yaw_select_no_avoid_toast = 0x7f141299;
	public static int nsdk_string_rg_ugc_yaw_select_toast = 0x7f14129a;
	public static int nsdk_string_rg_under_bridge = 0x7f14129b;
	public static int nsdk_string_rg_unknown_road = 0x7f14129c;
	public static int nsdk_string_rg_update_road_condition_fail = 0x7f14129d;
	public static int nsdk_string_rg_update_road_condition_success = 0x7f14129e;
	public static int nsdk_string_rg_usb_guide = 0x7f14129f;
	public static int nsdk_string_rg_usb_guide_fix_discription = 0x7f1412a0;
	public static int nsdk_string_rg_usb_guide_problem_discription = 0x7f1412a1;
	/**
	 * Seven voice_change_route names take 0x7f1412a2 through 0x7f1412a8. success precedes
	 * success_2 and success_adapt_yueyu because it is a prefix of both. success_2 precedes
	 * success_adapt_yueyu because '2' (code 50) sorts before 'a' (code 97).
	 */
	public static int nsdk_string_rg_voice_change_route_fail = 0x7f1412a2;
	public static int nsdk_string_rg_voice_change_route_loading_text = 0x7f1412a3;
	public static int nsdk_string_rg_voice_change_route_long_tip = 0x7f1412a4;
	public static int nsdk_string_rg_voice_change_route_parking_success = 0x7f1412a5;
	public static int nsdk_string_rg_voice_change_route_success = 0x7f1412a6;
	public static int nsdk_string_rg_voice_change_route_success_2 = 0x7f1412a7;
	public static int nsdk_string_rg_voice_change_route_success_adapt_yueyu = 0x7f1412a8;
	public static int nsdk_string_rg_voice_guide = 0x7f1412a9;
	public static int nsdk_string_rg_wee_hours = 0x7f1412aa;
	public static int nsdk_string_rg_wifi_not_open_and_set = 0x7f1412ab;
	/**
	 * yawing, yawing_j, yawing_tip and yawying take 0x7f1412ac through 0x7f1412af. A name that is
	 * a prefix sorts first, and at the fourth character 'i' precedes 'y', which puts yawying last.
	 */
	public static int nsdk_string_rg_yawing = 0x7f1412ac;
	public static int nsdk_string_rg_yawing_j = 0x7f1412ad;
	public static int nsdk_string_rg_yawing_tip = 0x7f1412ae;
	public static int nsdk_string_rg_yawying = 0x7f1412af;
	/**
	 * The first name past the rg stem, since 'i' follows 'g'. Its value 0x7f1412b0 is 94 above the
	 * first field, making it the 95th in the run.
	 */
	public static int nsdk_string_right_brackets = 0x7f1412b0;
	public static int nsdk_string_road_condition_color = 0x7f1412b1;
	public static int nsdk_string_rookie_mode = 0x7f1412b2;
	/**
	 * The route stem covers 41 names, 0x7f1412b3 through 0x7f1412db. Longer names that share this
	 * prefix, such as route_added, follow the bare route name.
	 */
	public static int nsdk_string_route = 0x7f1412b3;
	public static int nsdk_string_route_added = 0x7f1412b4;
	public static int nsdk_string_route_asr_fail = 0x7f1412b5;
	public static int nsdk_string_route_bad = 0x7f1412b6;
	public static int nsdk_string_route_block = 0x7f1412b7;
	public static int nsdk_string_route_error = 0x7f1412b8;
	public static int nsdk_string_route_feedback = 0x7f1412b9;
	public static int nsdk_string_route_option_add_via = 0x7f1412ba;
	public static int nsdk_string_route_option_anolog_navi = 0x7f1412bb;
	public static int nsdk_string_route_plan_detail = 0x7f1412bc;
	public static int nsdk_string_route_plan_distance_time = 0x7f1412bd;
	public static int nsdk_string_route_plan_from_to = 0x7f1412be;
	public static int nsdk_string_route_plan_map_point = 0x7f1412bf;
	/**
	 * Four route_plan_mod names take 0x7f1412c0 through 0x7f1412c3, in the order avoid_trafficjam,
	 * recommend, short, toll.
	 */
	public static int nsdk_string_route_plan_mod_avoid_trafficjam = 0x7f1412c0;
	public static int nsdk_string_route_plan_mod_recommend = 0x7f1412c1;
	public static int nsdk_string_route_plan_mod_short = 0x7f1412c2;
	public static int nsdk_string_route_plan_mod_toll = 0x7f1412c3;
	public static int nsdk_string_route_plan_node_my_pos = 0x7f1412c4;
	public static int nsdk_string_route_plan_toll_road = 0x7f1412c5;
	public static int nsdk_string_route_prefer_setting = 0x7f1412c6;
	public static int nsdk_string_route_prefer_take_effect_permanent = 0x7f1412c7;
	public static int nsdk_string_route_recommend_cancle = 0x7f1412c8;
	public static int nsdk_string_route_search_charging_play_text = 0x7f1412c9;
	public static int nsdk_string_route_search_has_results_in_clear_view = 0x7f1412ca;
	public static int nsdk_string_route_search_no_results_in_clear_view = 0x7f1412cb;
	public static int nsdk_string_route_sort_close = 0x7f1412cc;
	public static int nsdk_string_route_sort_default_setting = 0x7f1412cd;
	public static int nsdk_string_route_sort_default_setting_title = 0x7f1412ce;
	public static int nsdk_string_route_sort_default_tips = 0x7f1412cf;
	/**
	 * Six route_sort_item names take 0x7f1412d0 through 0x7f1412d5, ordered by their suffixes from
	 * avoid_jam to time_first.
	 */
	public static int nsdk_string_route_sort_item_avoid_jam = 0x7f1412d0;
	public static int nsdk_string_route_sort_item_default = 0x7f1412d1;
	public static int nsdk_string_route_sort_item_distance_first = 0x7f1412d2;
	public static int nsdk_string_route_sort_item_no_toll = 0x7f1412d3;
	public static int nsdk_string_route_sort_item_road_first = 0x7f1412d4;
	public static int nsdk_string_route_sort_item_time_first = 0x7f1412d5;
	public static int nsdk_string_route_sort_less_charge_bubble_tip = 0x7f1412d6;
	public static int nsdk_string_route_sort_no_high_way_bubble_tip = 0x7f1412d7;
	public static int nsdk_string_route_sort_offline_netmode_toast = 0x7f1412d8;
	public static int nsdk_string_route_sort_prefer_bubble_tip = 0x7f1412d9;
	public static int nsdk_string_route_sort_setting_default = 0x7f1412da;
	public static int nsdk_string_route_sort_title = 0x7f1412db;
	/**
	 * routefeed names come after every route_ name because, at the sixth character, '_' (95) is
	 * lower than 'f' (102). The six routefeed values are 0x7f1412dc through 0x7f1412e1.
	 */
	public static int nsdk_string_routefeed_congestion = 0x7f1412dc;
	public static int nsdk_string_routefeed_corner = 0x7f1412dd;
	public static int nsdk_string_routefeed_detour = 0x7f1412de;
	public static int nsdk_string_routefeed_highspeed = 0x7f1412df;
	public static int nsdk_string_routefeed_trail = 0x7f1412e0;
	public static int nsdk_string_routefeed_tralight = 0x7f1412e1;
	/**
	 * The rp stem covers 44 names, 0x7f1412e2 through 0x7f14130d. alert_confirm is the lowest
	 * because 'a' leads.
	 */
	public static int nsdk_string_rp_alert_confirm = 0x7f1412e2;
	public static int nsdk_string_rp_alert_notification = 0x7f1412e3;
	public static int nsdk_string_rp_avoid_trafficjam = 0x7f1412e4;
	public static int nsdk_string_rp_avoid_trafficjam_error = 0x7f1412e5;
	public static int nsdk_string_rp_avoid_trafficjam_iknow = 0x7f1412e6;
	public static int nsdk_string_rp_confirm = 0x7f1412e7;
	public static int nsdk_string_rp_data_not_exist = 0x7f1412e8;
	public static int nsdk_string_rp_down_data = 0x7f1412e9;
	public static int nsdk_string_rp_fist_calc_tip = 0x7f1412ea;
	public static int nsdk_string_rp_lack_data_tips = 0x7f1412eb;
	public static int nsdk_string_rp_lack_of_some_data = 0x7f1412ec;
	public static int nsdk_string_rp_network_tip = 0x7f1412ed;
	public static int nsdk_string_rp_no_net_no_data_tip = 0x7f1412ee;
	public static int nsdk_string_rp_on2off_network_error = 0x7f1412ef;
	public static int nsdk_string_rp_online_network_error = 0x7f1412f0;
	public static int nsdk_string_rp_open_net = 0x7f1412f1;
	public static int nsdk_string_rp_recalc_tip = 0x7f1412f2;
	public static int nsdk_string_rp_start_or_dest_invalid = 0x7f1412f3;
	public static int nsdk_string_rp_toast_calc_route_failed = 0x7f1412f4;
	public static int nsdk_string_rp_toast_data_lack_failed = 0x7f1412f5;
	public static int nsdk_string_rp_toast_fail_calc_cancel = 0x7f1412f6;
	public static int nsdk_string_rp_toast_fail_calc_fail = 0x7f1412f7;
	/**
	 * The numbered names dest1 through dest5 take consecutive values 0x7f1412f8 through
	 * 0x7f1412fc, so digit n maps to 0x7f1412f7 + n. For example, dest3 gives 0x7f1412fa. This
	 * mapping holds only while no other name sorts between them.
	 */
	public static int nsdk_string_rp_toast_fail_dest1_deviate = 0x7f1412f8;
	public static int nsdk_string_rp_toast_fail_dest2_deviate = 0x7f1412f9;
	public static int nsdk_string_rp_toast_fail_dest3_deviate = 0x7f1412fa;
	public static int nsdk_string_rp_toast_fail_dest4_deviate = 0x7f1412fb;
	public static int nsdk_string_rp_toast_fail_dest5_deviate = 0x7f1412fc;
	public static int nsdk_string_rp_toast_fail_district_error = 0x7f1412fd;
	public static int nsdk_string_rp_toast_fail_low_version = 0x7f1412fe;
	public static int nsdk_string_rp_toast_fail_no_start = 0x7f1412ff;
	public static int nsdk_string_rp_toast_fail_no_stop = 0x7f141300;
	public static int nsdk_string_rp_toast_fail_start_deviate = 0x7f141301;
	public static int nsdk_string_rp_toast_fail_too_close = 0x7f141302;
	public static int nsdk_string_rp_toast_fail_wrong_coord = 0x7f141303;
	public static int nsdk_string_rp_toast_fail_wrong_version = 0x7f141304;
	public static int nsdk_string_rp_toast_loc_invalid = 0x7f141305;
	public static int nsdk_string_rp_toast_network_unconnected = 0x7f141306;
	public static int nsdk_string_rp_toast_nonet_nodata_failed = 0x7f141307;
	public static int nsdk_string_rp_toast_offline_avoid_tafficjam_error = 0x7f141308;
	public static int nsdk_string_rp_toast_online_to_offline = 0x7f141309;
	public static int nsdk_string_rp_toast_route_node_not_complete = 0x7f14130a;
	public static int nsdk_string_rp_toast_set_end_failed = 0x7f14130b;
	public static int nsdk_string_rp_toast_set_start_failed = 0x7f14130c;
	public static int nsdk_string_rp_use_online = 0x7f14130d;
	/**
	 * Three search names take 0x7f14130e through 0x7f141310.
	 */
	public static int nsdk_string_search_download_offline_data = 0x7f14130e;
	public static int nsdk_string_search_network_tip = 0x7f14130f;
	public static int nsdk_string_search_online = 0x7f141310;
	public static int nsdk_string_select_driving_habit = 0x7f141311;
	public static int nsdk_string_select_preference_sub_title = 0x7f141312;
	public static int nsdk_string_show_full_screen = 0x7f141313;
	public static int nsdk_string_show_split_screen = 0x7f141314;
	public static int nsdk_string_simple_board_item = 0x7f141315;
	public static int nsdk_string_smart_route_know_better = 0x7f141316;
	public static int nsdk_string_speak_straight = 0x7f141317;
	public static int nsdk_string_specific_description = 0x7f141318;
	public static int nsdk_string_speed_limit = 0x7f141319;
	public static int nsdk_string_split_screen = 0x7f14131a;
	public static int nsdk_string_start_navi = 0x7f14131b;
	public static int nsdk_string_start_navi_count_down = 0x7f14131c;
	public static int nsdk_string_total_road_condition_bar = 0x7f14131d;
	/**
	 * Eight tp names take 0x7f14131e through 0x7f141325. wifi_alert precedes wifi_alert_cancle and
	 * wifi_alert_confirm because it is their prefix.
	 */
	public static int nsdk_string_tp_download_error = 0x7f14131e;
	public static int nsdk_string_tp_downloaded_cnt_tips = 0x7f14131f;
	public static int nsdk_string_tp_network_alert = 0x7f141320;
	public static int nsdk_string_tp_network_alert_confirm = 0x7f141321;
	public static int nsdk_string_tp_weak_network = 0x7f141322;
	public static int nsdk_string_tp_wifi_alert = 0x7f141323;
	public static int nsdk_string_tp_wifi_alert_cancle = 0x7f141324;
	public static int nsdk_string_tp_wifi_alert_confirm = 0x7f141325;
	public static int nsdk_string_trafic_flag_error = 0x7f141326;
	public static int nsdk_string_trajectory_restore_failed = 0x7f141327;
	/**
	 * tts_error comes before the ttserror names because '_' (95) is lower than 'e' (101). The six
	 * values run from 0x7f141328 to 0x7f14132d.
	 */
	public static int nsdk_string_tts_error = 0x7f141328;
	public static int nsdk_string_ttserror_content_bad = 0x7f141329;
	public static int nsdk_string_ttserror_content_error = 0x7f14132a;
	public static int nsdk_string_ttserror_time = 0x7f14132b;
	public static int nsdk_string_ttserror_verbose = 0x7f14132c;
	public static int nsdk_string_ttserror_voice = 0x7f14132d;
	/**
	 * This ugc block holds 45 values, 0x7f14132e through 0x7f14135a. It is separate from the
	 * rg_ugc block because the two sets of names differ before the ugc part.
	 */
	public static int nsdk_string_ugc_avoid_congestion = 0x7f14132e;
	public static int nsdk_string_ugc_cancel_jam_report_title = 0x7f14132f;
	public static int nsdk_string_ugc_comment = 0x7f141330;
	public static int nsdk_string_ugc_detail_new_comment_num = 0x7f141331;
	public static int nsdk_string_ugc_detail_post_comment_fail = 0x7f141332;
	public static int nsdk_string_ugc_detail_post_comment_prompt = 0x7f141333;
	public static int nsdk_string_ugc_enthusiastic_user = 0x7f141334;
	public static int nsdk_string_ugc_evaluated = 0x7f141335;
	public static int nsdk_string_ugc_event_offline_hint = 0x7f141336;
	public static int nsdk_string_ugc_event_replenish_details = 0x7f141337;
	public static int nsdk_string_ugc_event_replenish_progress = 0x7f141338;
	public static int nsdk_string_ugc_event_verify_succeed = 0x7f141339;
	public static int nsdk_string_ugc_jam_notication_report = 0x7f14133a;
	public static int nsdk_string_ugc_jam_report_notication_title = 0x7f14133b;
	public static int nsdk_string_ugc_jam_road_default_road_name = 0x7f14133c;
	public static int nsdk_string_ugc_lack_info = 0x7f14133d;
	public static int nsdk_string_ugc_lack_map_point = 0x7f14133e;
	public static int nsdk_string_ugc_lack_subtype = 0x7f14133f;
	public static int nsdk_string_ugc_load_failed = 0x7f141340;
	public static int nsdk_string_ugc_load_failed_try_again = 0x7f141341;
	public static int nsdk_string_ugc_loading = 0x7f141342;
	public static int nsdk_string_ugc_missing_info = 0x7f141343;
	public static int nsdk_string_ugc_network_error = 0x7f141344;
	public static int nsdk_string_ugc_open_gpc = 0x7f141345;
	public static int nsdk_string_ugc_premium_comment = 0x7f141346;
	public static int nsdk_string_ugc_record_video_auth_tip = 0x7f141347;
	public static int nsdk_string_ugc_report_content_max_length = 0x7f141348;
	public static int nsdk_string_ugc_report_default_map_point = 0x7f141349;
	public static int nsdk_string_ugc_report_fail = 0x7f14134a;
	public static int nsdk_string_ugc_report_fail_badwet = 0x7f14134b;
	public static int nsdk_string_ugc_report_lackgps = 0x7f14134c;
	public static int nsdk_string_ugc_report_notwet = 0x7f14134d;
	public static int nsdk_string_ugc_report_recorde_tooshort = 0x7f14134e;
	public static int nsdk_string_ugc_report_route_error = 0x7f14134f;
	public static int nsdk_string_ugc_report_sounds_record_title = 0x7f141350;
	public static int nsdk_string_ugc_report_sounds_title = 0x7f141351;
	public static int nsdk_string_ugc_report_success = 0x7f141352;
	public static int nsdk_string_ugc_report_success_lack_dbuss = 0x7f141353;
	public static int nsdk_string_ugc_report_upload_frequent = 0x7f141354;
	public static int nsdk_string_ugc_select_start_end_point = 0x7f141355;
	public static int nsdk_string_ugc_top_comment = 0x7f141356;
	public static int nsdk_string_ugc_useful = 0x7f141357;
	public static int nsdk_string_ugc_useless = 0x7f141358;
	public static int nsdk_string_ugc_user_comment = 0x7f141359;
	public static int nsdk_string_ugc_user_comment_num = 0x7f14135a;
	/**
	 * Seven voice names take 0x7f14135b through 0x7f141361. voice_item sorts ahead of the
	 * voice_play names because 'i' precedes 'p'.
	 */
	public static int nsdk_string_voice_item = 0x7f14135b;
	public static int nsdk_string_voice_play_content = 0x7f14135c;
	public static int nsdk_string_voice_play_mode = 0x7f14135d;
	public static int nsdk_string_voice_play_mode_expert = 0x7f14135e;
	public static int nsdk_string_voice_play_mode_newer = 0x7f14135f;
	public static int nsdk_string_voice_play_mode_silence = 0x7f141360;
	public static int nsdk_string_voice_play_settings = 0x7f141361;
	public static int nsdk_string_winter_olympic_tag = 0x7f141362;
	/**
	 * Three yaw_quick_close names take 0x7f141363 through 0x7f141365. main comes before sub_tilte,
	 * which comes before suffix, because 'b' precedes 'f'.
	 */
	public static int nsdk_string_yaw_quick_close_main_tilte = 0x7f141363;
	public static int nsdk_string_yaw_quick_close_sub_tilte = 0x7f141364;
	public static int nsdk_string_yaw_quick_close_suffix = 0x7f141365;
	/**
	 * The first name without the nsdk_string stem. It follows all of those names because 's' sorts
	 * before 't', and its value is 0x7f141366.
	 */
	public static int nsdk_truck_fast_add_plate_des = 0x7f141366;
	/**
	 * Twenty-four nsdk_ugc names take 0x7f141367 through 0x7f14137e.
	 */
	public static int nsdk_ugc_closed_gate = 0x7f141367;
	public static int nsdk_ugc_event_verify_panel_add_progress = 0x7f141368;
	public static int nsdk_ugc_event_verify_panel_exist = 0x7f141369;
	public static int nsdk_ugc_event_verify_panel_none_exist = 0x7f14136a;
	public static int nsdk_ugc_event_verify_panel_title = 0x7f14136b;
	public static int nsdk_ugc_internal_gate = 0x7f14136c;
	public static int nsdk_ugc_main_map_report_add_address = 0x7f14136d;
	public static int nsdk_ugc_main_map_report_add_road = 0x7f14136e;
	public static int nsdk_ugc_main_map_report_address_check = 0x7f14136f;
	public static int nsdk_ugc_main_map_report_address_error = 0x7f141370;
	public static int nsdk_ugc_main_map_report_other_bus_error = 0x7f141371;
	public static int nsdk_ugc_main_map_report_other_error = 0x7f141372;
	public static int nsdk_ugc_main_map_report_other_error_bus = 0x7f141373;
	public static int nsdk_ugc_main_map_report_other_error_loc = 0x7f141374;
	public static int nsdk_ugc_main_map_report_other_road_problem = 0x7f141375;
	public static int nsdk_ugc_main_map_report_position_store_identification = 0x7f141376;
	public static int nsdk_ugc_main_map_report_road_error = 0x7f141377;
	public static int nsdk_ugc_main_map_report_road_name = 0x7f141378;
	public static int nsdk_ugc_main_map_report_road_nonexist = 0x7f141379;
	public static int nsdk_ugc_main_map_report_speed_limit = 0x7f14137a;
	public static int nsdk_ugc_main_map_report_traffic_sign_error = 0x7f14137b;
	public static int nsdk_ugc_replenish_text_add_details = 0x7f14137c;
	public static int nsdk_ugc_replenish_text_event_nonexist = 0x7f14137d;
	public static int nsdk_ugc_unidirectional_gate = 0x7f14137e;
	/**
	 * Six vdr names take 0x7f14137f through 0x7f141384. try_open_navi_or_restart precedes its _tts
	 * variant because it is that variant's prefix.
	 */
	public static int nsdk_vdr_gps_weak_tips = 0x7f14137f;
	public static int nsdk_vdr_intercept_recal_route_tip = 0x7f141380;
	public static int nsdk_vdr_location_tips = 0x7f141381;
	public static int nsdk_vdr_long_time_low = 0x7f141382;
	public static int nsdk_vdr_try_open_navi_or_restart = 0x7f141383;
	public static int nsdk_vdr_try_open_navi_or_restart_tts = 0x7f141384;
	/**
	 * Five voice_mode names take 0x7f141385 through 0x7f141389. voice_package then gets 0x7f14138a
	 * because 'm' sorts before 'p'.
	 */
	public static int nsdk_voice_mode_play = 0x7f141385;
	public static int nsdk_voice_mode_play_new = 0x7f141386;
	public static int nsdk_voice_mode_quiet = 0x7f141387;
	public static int nsdk_voice_mode_quiet_new = 0x7f141388;
	public static int nsdk_voice_mode_warning = 0x7f141389;
	public static int nsdk_voice_package = 0x7f14138a;
	/**
	 * Three wifi_switch names take 0x7f14138b through 0x7f14138d, in the order cancel, confirm,
	 * title.
	 */
	public static int nsdk_wifi_switch_cancel = 0x7f14138b;
	public static int nsdk_wifi_switch_confirm = 0x7f14138c;
	public static int nsdk_wifi_switch_title = 0x7f14138d;
	public static int nsdk_will_entering_limit_area = 0x7f14138e;
	/**
	 * The last field, the 318th. Its value 0x7f141252 + 317 = 0x7f14138f matches the end of the
	 * run, which confirms the values have no gaps and no repeats.
	 */
	public static int nsdk_will_entering_limit_time = 0x7f14138f;
}
