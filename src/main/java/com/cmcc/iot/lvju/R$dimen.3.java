/*
 * Each field is a named int key for one dimension resource; the class has no methods and does no
 * work, so there is no shared state to change and no call order to keep. The int is an ID, not a
 * measurement: the size it names lives in the resource system and is looked up from there. In the
 * order shown, names run in ascending character order and IDs rise by one per field, so a field's
 * position and its ID track each other.
 */
package com.cmcc.iot.lvju;

/**
 * Final, so it cannot be subclassed; it declares only static fields, so every access goes through
 * the class name. No constructor is written, so Java supplies a default one, but an instance would
 * carry no state of its own.
 */
public final class R$dimen {

	/**
	 * Fields are public and static but not final, so none is a compile-time constant: Java does
	 * not inline the value into code that reads it, and each read fetches the field's current
	 * contents. Any assignment to one of these fields would change the ID seen by every later
	 * reader in the same process.
	 */
	public static int nsdk_rg_enlarge_road_map_icar_margin_right = 0x7f070bfe;
	/**
	 * Worked example of the numbering: this ID is 0x7f070bff and the next field is 0x7f070c00, so
	 * the step of one carries into the next hex digit; the sequence stays continuous across such
	 * carries rather than restarting at a 0x100 boundary.
	 */
	public static int nsdk_rg_eta_radius = 0x7f070bff;
	/**
	 * A field's ID follows from its position: the first field is 0x7f070bfe and each later one
	 * adds one, so the field n places after the first has 0x7f070bfe + n. Here n is 2, giving
	 * 0x7f070c00.
	 */
	public static int nsdk_rg_faster_route_intervene_height = 0x7f070c00;
	public static int nsdk_rg_follow_guide_height = 0x7f070c01;
	public static int nsdk_rg_follow_guide_move_top = 0x7f070c02;
	public static int nsdk_rg_follow_guide_padding_ver = 0x7f070c03;
	public static int nsdk_rg_follow_guide_text_size = 0x7f070c04;
	/**
	 * The big, medium and small variants are three separate keys, 0x7f070c05, 0x7f070c06 and
	 * 0x7f070c07; nothing here links them, so choosing among them and keeping them consistent
	 * rests with the code that reads them.
	 */
	public static int nsdk_rg_follow_layout_height_big = 0x7f070c05;
	public static int nsdk_rg_follow_layout_height_medium = 0x7f070c06;
	public static int nsdk_rg_follow_layout_height_small = 0x7f070c07;
	public static int nsdk_rg_green_speed_width = 0x7f070c08;
	public static int nsdk_rg_guide_land_text_margin = 0x7f070c09;
	/**
	 * Two names in this group mention a radius, this one at 0x7f070c0a and guide_panel_radius at
	 * 0x7f070c1a; they are distinct IDs, so the resource system treats them as separate entries
	 * even if they hold the same measurement.
	 */
	public static int nsdk_rg_guide_panel_corner_radius = 0x7f070c0a;
	public static int nsdk_rg_guide_panel_icar_bottom_container_height = 0x7f070c0b;
	public static int nsdk_rg_guide_panel_icar_bottom_container_margin_top = 0x7f070c0c;
	public static int nsdk_rg_guide_panel_icar_l_shadow_bottom = 0x7f070c0d;
	public static int nsdk_rg_guide_panel_icar_l_shadow_left = 0x7f070c0e;
	public static int nsdk_rg_guide_panel_icar_l_shadow_right = 0x7f070c0f;
	public static int nsdk_rg_guide_panel_icar_l_shadow_top = 0x7f070c10;
	/**
	 * Plain and _shadow variants, 0x7f070c11 and 0x7f070c12, are separate keys; no field here
	 * computes one from the other, so any offset between them lives in the values they look up,
	 * not in this class.
	 */
	public static int nsdk_rg_guide_panel_icar_land_height = 0x7f070c11;
	public static int nsdk_rg_guide_panel_icar_land_height_shadow = 0x7f070c12;
	public static int nsdk_rg_guide_panel_icar_land_view_height = 0x7f070c13;
	public static int nsdk_rg_guide_panel_icar_land_view_height_shadow = 0x7f070c14;
	public static int nsdk_rg_guide_panel_icar_land_view_width = 0x7f070c15;
	/**
	 * IDs follow name order, not size: land_view_width_large has 0x7f070c16, one above
	 * land_view_width at 0x7f070c15, and that gap says nothing about which measurement is bigger.
	 */
	public static int nsdk_rg_guide_panel_icar_land_view_width_large = 0x7f070c16;
	public static int nsdk_rg_guide_panel_icar_land_view_width_shadow = 0x7f070c17;
	public static int nsdk_rg_guide_panel_icar_land_view_width_shadow_large = 0x7f070c18;
	public static int nsdk_rg_guide_panel_icar_lane_container_height = 0x7f070c19;
	public static int nsdk_rg_guide_panel_radius = 0x7f070c1a;
	public static int nsdk_rg_guide_panel_shadow_bottom = 0x7f070c1b;
	public static int nsdk_rg_guide_panel_shadow_left = 0x7f070c1c;
	/**
	 * The half_minus and real_size variants sit right after shadow_left at 0x7f070c1d and
	 * 0x7f070c1e, next to its 0x7f070c1c, because a name sorts before any longer name that begins
	 * with it.
	 */
	public static int nsdk_rg_guide_panel_shadow_left_half_minus = 0x7f070c1d;
	public static int nsdk_rg_guide_panel_shadow_left_real_size = 0x7f070c1e;
	public static int nsdk_rg_guide_panel_shadow_top = 0x7f070c1f;
	public static int nsdk_rg_guide_panel_ss_common_text_size = 0x7f070c20;
	public static int nsdk_rg_guide_panel_ss_corner_radius = 0x7f070c21;
	public static int nsdk_rg_guide_panel_ss_horizon_margin = 0x7f070c22;
	public static int nsdk_rg_guide_panel_ss_horizon_padding = 0x7f070c23;
	public static int nsdk_rg_guide_panel_ss_icon_size = 0x7f070c24;
	public static int nsdk_rg_guide_panel_ss_lottie_width = 0x7f070c25;
	public static int nsdk_rg_guide_panel_ss_mile_text_size = 0x7f070c26;
	/**
	 * Adding one to an ID, as in 0x7f070c27 + 1 = 0x7f070c28, happens to land on the next field in
	 * this listing; reading a field by its name does not depend on that ordering.
	 */
	public static int nsdk_rg_guide_panel_ss_progress_height = 0x7f070c27;
	public static int nsdk_rg_guide_panel_ss_progress_horizon_margin = 0x7f070c28;
	public static int nsdk_rg_guide_panel_ss_view_height = 0x7f070c29;
	public static int nsdk_rg_guide_road_name_nun_padding = 0x7f070c2a;
	public static int nsdk_rg_guide_txt_size_exit = 0x7f070c2b;
	public static int nsdk_rg_guide_txt_size_gray = 0x7f070c2c;
	public static int nsdk_rg_guide_txt_size_normal_chinese = 0x7f070c2d;
	public static int nsdk_rg_guide_txt_size_num = 0x7f070c2e;
	public static int nsdk_rg_guide_txt_size_unit = 0x7f070c2f;
	/**
	 * Names sort by plain character order, so hd at 0x7f070c30 precedes highway at 0x7f070c31,
	 * which precedes the hw group starting at 0x7f070c36: 'd' is below 'i', and 'i' is below 'w'.
	 */
	public static int nsdk_rg_hd_shadow_portrait_height = 0x7f070c30;
	public static int nsdk_rg_highway_mini_direction_margin_right = 0x7f070c31;
	public static int nsdk_rg_highway_mini_direction_text_width = 0x7f070c32;
	public static int nsdk_rg_highway_mini_icon_margin_left = 0x7f070c33;
	public static int nsdk_rg_highway_mini_icon_margin_right = 0x7f070c34;
	public static int nsdk_rg_highway_mini_icon_width = 0x7f070c35;
	/**
	 * The hw_service_area group runs from 0x7f070c36 to 0x7f070c5a, 37 consecutive IDs. Portrait
	 * and land forms of one part, such as cs_label_height at 0x7f070c38 and land_cs_label_height
	 * at 0x7f070c41, are nine apart, a gap set by how many names sort between them and not by any
	 * relation in their values.
	 */
	public static int nsdk_rg_hw_service_area_bottom_panel_height = 0x7f070c36;
	public static int nsdk_rg_hw_service_area_panel_cs_icon_padding_left = 0x7f070c37;
	public static int nsdk_rg_hw_service_area_panel_cs_label_height = 0x7f070c38;
	public static int nsdk_rg_hw_service_area_panel_cs_label_icon_size = 0x7f070c39;
	public static int nsdk_rg_hw_service_area_panel_cs_label_padding_h = 0x7f070c3a;
	public static int nsdk_rg_hw_service_area_panel_cs_label_text_size = 0x7f070c3b;
	public static int nsdk_rg_hw_service_area_panel_exit_label_height = 0x7f070c3c;
	public static int nsdk_rg_hw_service_area_panel_icon_name_padding = 0x7f070c3d;
	public static int nsdk_rg_hw_service_area_panel_icon_width = 0x7f070c3e;
	public static int nsdk_rg_hw_service_area_panel_land_bottom_normal_height = 0x7f070c3f;
	public static int nsdk_rg_hw_service_area_panel_land_bottom_single_height = 0x7f070c40;
	public static int nsdk_rg_hw_service_area_panel_land_cs_label_height = 0x7f070c41;
	public static int nsdk_rg_hw_service_area_panel_land_cs_label_icon_size = 0x7f070c42;
	public static int nsdk_rg_hw_service_area_panel_land_cs_label_padding_h = 0x7f070c43;
	public static int nsdk_rg_hw_service_area_panel_land_cs_label_text_size = 0x7f070c44;
	public static int nsdk_rg_hw_service_area_panel_land_exit_icon_width = 0x7f070c45;
	public static int nsdk_rg_hw_service_area_panel_land_icon_name_padding = 0x7f070c46;
	public static int nsdk_rg_hw_service_area_panel_land_icon_width = 0x7f070c47;
	public static int nsdk_rg_hw_service_area_panel_land_left_margin = 0x7f070c48;
	public static int nsdk_rg_hw_service_area_panel_land_right_margin = 0x7f070c49;
	public static int nsdk_rg_hw_service_area_panel_land_text_dist = 0x7f070c4a;
	public static int nsdk_rg_hw_service_area_panel_land_text_name = 0x7f070c4b;
	public static int nsdk_rg_hw_service_area_panel_land_text_unit = 0x7f070c4c;
	public static int nsdk_rg_hw_service_area_panel_land_top_normal_height = 0x7f070c4d;
	public static int nsdk_rg_hw_service_area_panel_land_top_single_height = 0x7f070c4e;
	/**
	 * max_width at 0x7f070c4f and min_width at 0x7f070c50 are only IDs; nothing here checks that
	 * the measurement behind max is not below the one behind min, so that range rule rests with
	 * the resource values.
	 */
	public static int nsdk_rg_hw_service_area_panel_max_width = 0x7f070c4f;
	public static int nsdk_rg_hw_service_area_panel_min_width = 0x7f070c50;
	public static int nsdk_rg_hw_service_area_panel_text_dist = 0x7f070c51;
	public static int nsdk_rg_hw_service_area_panel_text_exit_code = 0x7f070c52;
	public static int nsdk_rg_hw_service_area_panel_text_name = 0x7f070c53;
	public static int nsdk_rg_hw_service_area_panel_text_unit = 0x7f070c54;
	public static int nsdk_rg_hw_service_area_panel_top_icon_margin_left = 0x7f070c55;
	public static int nsdk_rg_hw_service_area_port_left_margin = 0x7f070c56;
	public static int nsdk_rg_hw_service_area_subscript_icon_margin_right = 0x7f070c57;
	public static int nsdk_rg_hw_service_area_subscript_icon_size = 0x7f070c58;
	public static int nsdk_rg_hw_service_area_top_exit_panel_height = 0x7f070c59;
	public static int nsdk_rg_hw_service_area_top_panel_height = 0x7f070c5a;
	/**
	 * Left, right and top margins are each their own key, 0x7f070c5b to 0x7f070c5d; there is no
	 * combined margin field, so each side is looked up separately.
	 */
	public static int nsdk_rg_hw_simple_board_margin_left = 0x7f070c5b;
	public static int nsdk_rg_hw_simple_board_margin_right = 0x7f070c5c;
	public static int nsdk_rg_hw_simple_board_margin_top = 0x7f070c5d;
	public static int nsdk_rg_hw_subscript_list_head_number_size = 0x7f070c5e;
	public static int nsdk_rg_hw_subscript_list_head_text_size = 0x7f070c5f;
	/**
	 * The icar group begins here at 0x7f070c60 and runs through 0x7f070ccc; the class gives these
	 * names no shared structure beyond a common prefix and adjacent IDs.
	 */
	public static int nsdk_rg_icar_bottom_bar_new_eta_height = 0x7f070c60;
	public static int nsdk_rg_icar_bottom_fixed_btn_size = 0x7f070c61;
	public static int nsdk_rg_icar_bottom_fixed_refresh_btn_size = 0x7f070c62;
	public static int nsdk_rg_icar_common_notification_margin_bottom = 0x7f070c63;
	public static int nsdk_rg_icar_dynamic_btn_text_size = 0x7f070c64;
	/**
	 * The double underscore sorts before "_a" because '_' is 0x5F and 'a' is 0x61, consistent with
	 * this field at 0x7f070c65 preceding eta_arrive_time_margin_top at 0x7f070c66; the two names
	 * differ, so each is read by its own exact spelling.
	 */
	public static int nsdk_rg_icar_eta__arrive_time_txt_size = 0x7f070c65;
	public static int nsdk_rg_icar_eta_arrive_time_margin_top = 0x7f070c66;
	public static int nsdk_rg_icar_eta_continue_txt_size = 0x7f070c67;
	public static int nsdk_rg_icar_eta_driving_dist_time_txt_size = 0x7f070c68;
	public static int nsdk_rg_icar_eta_quite_txt_size = 0x7f070c69;
	public static int nsdk_rg_icar_eta_remain_time_txt_size = 0x7f070c6a;
	public static int nsdk_rg_icar_eta_rookie_height = 0x7f070c6b;
	public static int nsdk_rg_icar_eta_traffic_light_txt_size = 0x7f070c6c;
	public static int nsdk_rg_icar_eta_via_title_txt_size = 0x7f070c6d;
	public static int nsdk_rg_icar_eta_via_txt_size = 0x7f070c6e;
	public static int nsdk_rg_icar_green_desc_text_size = 0x7f070c6f;
	/**
	 * The four green_divide margins take 0x7f070c70 to 0x7f070c73 in alphabetical order of the
	 * side (bottom, left, right, top), so their position gives no hint of screen order.
	 */
	public static int nsdk_rg_icar_green_divide_margin_bottom = 0x7f070c70;
	public static int nsdk_rg_icar_green_divide_margin_left = 0x7f070c71;
	public static int nsdk_rg_icar_green_divide_margin_right = 0x7f070c72;
	public static int nsdk_rg_icar_green_divide_margin_top = 0x7f070c73;
	public static int nsdk_rg_icar_green_label_margin_top = 0x7f070c74;
	public static int nsdk_rg_icar_green_label_size = 0x7f070c75;
	public static int nsdk_rg_icar_green_light_tip_size = 0x7f070c76;
	public static int nsdk_rg_icar_green_num_big_size = 0x7f070c77;
	public static int nsdk_rg_icar_green_num_margin_left = 0x7f070c78;
	public static int nsdk_rg_icar_green_num_margin_top = 0x7f070c79;
	public static int nsdk_rg_icar_green_num_small_size = 0x7f070c7a;
	public static int nsdk_rg_icar_green_range_margin_top = 0x7f070c7b;
	public static int nsdk_rg_icar_green_speed_bg_height = 0x7f070c7c;
	public static int nsdk_rg_icar_green_speed_bg_width = 0x7f070c7d;
	public static int nsdk_rg_icar_green_speed_margin_left = 0x7f070c7e;
	public static int nsdk_rg_icar_green_speed_margin_right = 0x7f070c7f;
	public static int nsdk_rg_icar_green_speed_margin_top = 0x7f070c80;
	public static int nsdk_rg_icar_green_speed_view_height = 0x7f070c81;
	public static int nsdk_rg_icar_green_text_size = 0x7f070c82;
	public static int nsdk_rg_icar_green_top_speed_size = 0x7f070c83;
	public static int nsdk_rg_icar_green_traffic_num_size = 0x7f070c84;
	/**
	 * margin_end and margin_start are separate keys, 0x7f070c85 and 0x7f070c86; on Android, start
	 * and end are sides relative to layout direction, distinct from left and right, so they are
	 * not interchangeable with the _left and _right fields elsewhere here.
	 */
	public static int nsdk_rg_icar_guide_border_margin_end = 0x7f070c85;
	public static int nsdk_rg_icar_guide_border_margin_start = 0x7f070c86;
	public static int nsdk_rg_icar_guide_border_text_size = 0x7f070c87;
	public static int nsdk_rg_icar_guide_default_label_margin_b = 0x7f070c88;
	public static int nsdk_rg_icar_guide_default_label_margin_s = 0x7f070c89;
	public static int nsdk_rg_icar_guide_default_label_padding_h = 0x7f070c8a;
	public static int nsdk_rg_icar_guide_default_label_padding_v = 0x7f070c8b;
	public static int nsdk_rg_icar_guide_default_label_text_size = 0x7f070c8c;
	public static int nsdk_rg_icar_guide_default_margin_end = 0x7f070c8d;
	public static int nsdk_rg_icar_guide_default_margin_top = 0x7f070c8e;
	public static int nsdk_rg_icar_guide_mile_height = 0x7f070c8f;
	public static int nsdk_rg_icar_guide_mile_margin_start = 0x7f070c90;
	public static int nsdk_rg_icar_guide_mile_text_size = 0x7f070c91;
	public static int nsdk_rg_icar_guide_mile_unit_margin_start = 0x7f070c92;
	public static int nsdk_rg_icar_guide_mile_unit_text_size = 0x7f070c93;
	public static int nsdk_rg_icar_guide_road_height = 0x7f070c94;
	public static int nsdk_rg_icar_guide_road_margin_e = 0x7f070c95;
	public static int nsdk_rg_icar_guide_road_margin_s = 0x7f070c96;
	public static int nsdk_rg_icar_guide_road_text_size = 0x7f070c97;
	public static int nsdk_rg_icar_guide_top_link_margin_s = 0x7f070c98;
	public static int nsdk_rg_icar_guide_top_link_text_size = 0x7f070c99;
	public static int nsdk_rg_icar_guide_turn_icon_margin_start = 0x7f070c9a;
	public static int nsdk_rg_icar_guide_turn_icon_size = 0x7f070c9b;
	public static int nsdk_rg_icar_interval_average_margin_top = 0x7f070c9c;
	public static int nsdk_rg_icar_interval_content_padding_top = 0x7f070c9d;
	public static int nsdk_rg_icar_interval_desc_text_margin_top = 0x7f070c9e;
	public static int nsdk_rg_icar_interval_desc_text_size = 0x7f070c9f;
	public static int nsdk_rg_icar_interval_divide_margin_bottom = 0x7f070ca0;
	public static int nsdk_rg_icar_interval_divide_margin_top = 0x7f070ca1;
	public static int nsdk_rg_icar_interval_divide_width = 0x7f070ca2;
	public static int nsdk_rg_icar_interval_remain_dis_padding_bottom = 0x7f070ca3;
	public static int nsdk_rg_icar_interval_speed_bg_height = 0x7f070ca4;
	public static int nsdk_rg_icar_interval_speed_bg_width = 0x7f070ca5;
	public static int nsdk_rg_icar_interval_text_size = 0x7f070ca6;
	/**
	 * land_btn_size at 0x7f070ca7 and land_dynamic_btn_width at 0x7f070ca8 are unrelated keys
	 * despite adjacent IDs; changing what one resolves to leaves the other as it was.
	 */
	public static int nsdk_rg_icar_land_btn_size = 0x7f070ca7;
	public static int nsdk_rg_icar_land_dynamic_btn_width = 0x7f070ca8;
	public static int nsdk_rg_icar_lane_radius_size = 0x7f070ca9;
	public static int nsdk_rg_icar_left_bucket_margin_bottom = 0x7f070caa;
	public static int nsdk_rg_icar_left_panel_margin_left = 0x7f070cab;
	public static int nsdk_rg_icar_level_height = 0x7f070cac;
	public static int nsdk_rg_icar_level_width = 0x7f070cad;
	/**
	 * The multi_route fields exist in an icar form here, 0x7f070cae to 0x7f070cbf, and a plain
	 * form further down, 0x7f070cea to 0x7f070cf4; the two sets share no IDs, so updating what one
	 * set resolves to does not affect the other.
	 */
	public static int nsdk_rg_icar_multi_route_second_row_margin_top = 0x7f070cae;
	public static int nsdk_rg_icar_multi_route_subscript_height = 0x7f070caf;
	public static int nsdk_rg_icar_multi_route_subscript_text_margin_top = 0x7f070cb0;
	public static int nsdk_rg_icar_multi_route_subscript_text_padding_left = 0x7f070cb1;
	public static int nsdk_rg_icar_multi_route_subscript_text_padding_right = 0x7f070cb2;
	public static int nsdk_rg_icar_multi_route_subscript_text_padding_top = 0x7f070cb3;
	public static int nsdk_rg_icar_multi_route_subscript_text_size = 0x7f070cb4;
	public static int nsdk_rg_icar_multi_route_tab_distance_text_size = 0x7f070cb5;
	public static int nsdk_rg_icar_multi_route_tab_height = 0x7f070cb6;
	public static int nsdk_rg_icar_multi_route_tab_item_margin_left = 0x7f070cb7;
	public static int nsdk_rg_icar_multi_route_tab_item_margin_top = 0x7f070cb8;
	public static int nsdk_rg_icar_multi_route_tab_margin_bottom = 0x7f070cb9;
	public static int nsdk_rg_icar_multi_route_tab_tag_margin_top = 0x7f070cba;
	public static int nsdk_rg_icar_multi_route_tab_tag_text_size = 0x7f070cbb;
	public static int nsdk_rg_icar_multi_route_tab_time_text_size = 0x7f070cbc;
	public static int nsdk_rg_icar_multi_route_tab_toll_text_size = 0x7f070cbd;
	public static int nsdk_rg_icar_multi_route_tab_top_distance_text_size = 0x7f070cbe;
	public static int nsdk_rg_icar_multi_route_tab_traffic_lights_text_size = 0x7f070cbf;
	public static int nsdk_rg_icar_notification_margin_bottom = 0x7f070cc0;
	public static int nsdk_rg_icar_notification_padding_left = 0x7f070cc1;
	public static int nsdk_rg_icar_right_bucket_margin_right = 0x7f070cc2;
	/**
	 * The speed view has inner, out and plain view sizes at 0x7f070cc3, 0x7f070cc4 and 0x7f070cc9;
	 * the interval_speed fields at 0x7f070cd2 to 0x7f070cd6 mirror these names with their own IDs,
	 * so the two sets are configured independently.
	 */
	public static int nsdk_rg_icar_speed_inner_view_size = 0x7f070cc3;
	public static int nsdk_rg_icar_speed_out_view_size = 0x7f070cc4;
	public static int nsdk_rg_icar_speed_text_margin_top = 0x7f070cc5;
	public static int nsdk_rg_icar_speed_text_size = 0x7f070cc6;
	public static int nsdk_rg_icar_speed_unit_text_margin_top = 0x7f070cc7;
	public static int nsdk_rg_icar_speed_unit_text_size = 0x7f070cc8;
	public static int nsdk_rg_icar_speed_view_size = 0x7f070cc9;
	public static int nsdk_rg_icar_status_bar_add_height = 0x7f070cca;
	public static int nsdk_rg_icar_tab_extra_margin_bottom_arc_road = 0x7f070ccb;
	public static int nsdk_rg_icar_ugc_panel_talos_width = 0x7f070ccc;
	/**
	 * The icar group ends just above at 0x7f070ccc; icon_edge_margin follows at 0x7f070ccd because
	 * "icar" sorts before "icon", 'a' being below 'o'.
	 */
	public static int nsdk_rg_icon_edge_margin = 0x7f070ccd;
	public static int nsdk_rg_icon_simple_mode_turn_zise = 0x7f070cce;
	public static int nsdk_rg_icon_turn_zise = 0x7f070ccf;
	public static int nsdk_rg_indoor_park_floor_filter_width = 0x7f070cd0;
	public static int nsdk_rg_interval_camera_panel_size = 0x7f070cd1;
	public static int nsdk_rg_interval_speed_inner_view_size = 0x7f070cd2;
	public static int nsdk_rg_interval_speed_out_view_size = 0x7f070cd3;
	public static int nsdk_rg_interval_speed_text_size = 0x7f070cd4;
	public static int nsdk_rg_interval_speed_unit_text_size = 0x7f070cd5;
	public static int nsdk_rg_interval_speed_view_size = 0x7f070cd6;
	/**
	 * intervene_control_height at 0x7f070cd7 and intervene_height at 0x7f070cd8 follow the
	 * interval fields because "interva" sorts before "interve"; faster_route_intervene_height at
	 * 0x7f070c00 is a third, unrelated key.
	 */
	public static int nsdk_rg_intervene_control_height = 0x7f070cd7;
	public static int nsdk_rg_intervene_height = 0x7f070cd8;
	public static int nsdk_rg_land_3d_guide_panel_padding_h = 0x7f070cd9;
	public static int nsdk_rg_land_bottom_fixed_btn_margin_bottom = 0x7f070cda;
	public static int nsdk_rg_land_bottom_status_view_height = 0x7f070cdb;
	public static int nsdk_rg_land_left_panel_width = 0x7f070cdc;
	public static int nsdk_rg_land_left_panel_width_new = 0x7f070cdd;
	public static int nsdk_rg_land_new_bottom_bar_width = 0x7f070cde;
	/**
	 * The lane image fields form six keys, heights then widths, each in big, medium, small order,
	 * from 0x7f070cdf through 0x7f070ce4; the big height and the big width are three IDs apart.
	 */
	public static int nsdk_rg_lane_line_image_height_big = 0x7f070cdf;
	public static int nsdk_rg_lane_line_image_height_medium = 0x7f070ce0;
	public static int nsdk_rg_lane_line_image_height_small = 0x7f070ce1;
	public static int nsdk_rg_lane_line_image_width_big = 0x7f070ce2;
	public static int nsdk_rg_lane_line_image_width_medium = 0x7f070ce3;
	public static int nsdk_rg_lane_line_image_width_small = 0x7f070ce4;
	public static int nsdk_rg_lane_line_margin_top = 0x7f070ce5;
	public static int nsdk_rg_left_bucket_land_margin = 0x7f070ce6;
	public static int nsdk_rg_logo_view_height = 0x7f070ce7;
	public static int nsdk_rg_logo_view_width = 0x7f070ce8;
	public static int nsdk_rg_menu_item_height = 0x7f070ce9;
	public static int nsdk_rg_multi_route_height = 0x7f070cea;
	public static int nsdk_rg_multi_route_tab_distance_text_size = 0x7f070ceb;
	public static int nsdk_rg_multi_route_tab_distance_top_text_size = 0x7f070cec;
	public static int nsdk_rg_multi_route_tab_first_row_margin = 0x7f070ced;
	public static int nsdk_rg_multi_route_tab_second_row_margin = 0x7f070cee;
	public static int nsdk_rg_multi_route_tab_second_row_view_margin = 0x7f070cef;
	public static int nsdk_rg_multi_route_tab_tag_text_size = 0x7f070cf0;
	public static int nsdk_rg_multi_route_tab_time_text_size = 0x7f070cf1;
	public static int nsdk_rg_multi_route_tab_toll_text_size = 0x7f070cf2;
	public static int nsdk_rg_multi_route_tab_top_shadow = 0x7f070cf3;
	public static int nsdk_rg_multi_route_tab_traffic_light_text_size = 0x7f070cf4;
	/**
	 * ne_charge fields come before nearby at 0x7f070cfe since "ne_" sorts below "nea", '_' being
	 * 0x5F and 'a' 0x61; the charge panel paddings run bottom, end, start, top, again in
	 * alphabetical order.
	 */
	public static int nsdk_rg_ne_charge_bg_radius_size = 0x7f070cf5;
	public static int nsdk_rg_ne_charge_bg_shadow_width = 0x7f070cf6;
	public static int nsdk_rg_ne_charge_panel_normal_text_size = 0x7f070cf7;
	public static int nsdk_rg_ne_charge_panel_normal_width = 0x7f070cf8;
	public static int nsdk_rg_ne_charge_panel_padding_bottom = 0x7f070cf9;
	public static int nsdk_rg_ne_charge_panel_padding_end = 0x7f070cfa;
	public static int nsdk_rg_ne_charge_panel_padding_start = 0x7f070cfb;
	public static int nsdk_rg_ne_charge_panel_padding_top = 0x7f070cfc;
	public static int nsdk_rg_ne_charge_queue_status_bg_radius_size = 0x7f070cfd;
	public static int nsdk_rg_nearby_search_filter_width = 0x7f070cfe;
	/**
	 * Another carry worked through: this field is 0x7f070cff and the next is 0x7f070d00, the 258th
	 * after the first, since 0x7f070bfe + 258 = 0x7f070d00.
	 */
	public static int nsdk_rg_new_bottom_bar_height_land = 0x7f070cff;
	public static int nsdk_rg_new_bottom_bar_include_shadow_height_land = 0x7f070d00;
	/**
	 * new_car_point_length and new_car_point_margin, 0x7f070d01 and 0x7f070d02, are independent
	 * keys; the class has no way to express that one measurement depends on another.
	 */
	public static int nsdk_rg_new_car_point_length = 0x7f070d01;
	public static int nsdk_rg_new_car_point_margin = 0x7f070d02;
	public static int nsdk_rg_new_control_panel_bottom_margin = 0x7f070d03;
	public static int nsdk_rg_new_interval_3d_desc_text_size = 0x7f070d04;
	public static int nsdk_rg_new_interval_3d_text_size_land = 0x7f070d05;
	public static int nsdk_rg_new_interval_desc_text_size = 0x7f070d06;
	public static int nsdk_rg_new_interval_divide_padding = 0x7f070d07;
	/**
	 * The 3d background sizes come in plain and _land forms for both height and width, four keys
	 * from 0x7f070d08 to 0x7f070d0b; which form is read for a given screen is not decided here.
	 */
	public static int nsdk_rg_new_interval_speed_3d_bg_height = 0x7f070d08;
	public static int nsdk_rg_new_interval_speed_3d_bg_height_land = 0x7f070d09;
	public static int nsdk_rg_new_interval_speed_3d_bg_width = 0x7f070d0a;
	/**
	 * Last field: 0x7f070d0b is 0x7f070bfe + 269, so the 270 fields shown use one continuous block
	 * of IDs with no gaps or repeats.
	 */
	public static int nsdk_rg_new_interval_speed_3d_bg_width_land = 0x7f070d0b;
}
