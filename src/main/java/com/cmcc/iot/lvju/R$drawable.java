/*
 * Holds the integer IDs of the app's drawable resources as public static fields, one field per
 * drawable. Android calls that take a drawable resource ID can then name an image, shape or
 * selector by field instead of by raw number. The class has no methods and no instance state, and
 * callers read each field directly whenever they need an ID. The fields are not final, so they are
 * shared mutable state: assigning to one changes the ID that every later reader sees. Each value
 * must match the entry the packaged resource table holds for that drawable, or a lookup lands on
 * the wrong drawable or throws Resources.NotFoundException.
 */
package com.cmcc.iot.lvju;

/**
 * Declared final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance would carry nothing because every member is static.
 */
public final class R$drawable {
    /**
     * Each field is a plain static int, not a static final one, so it is not a constant
     * expression. Code elsewhere reads the field's current value at run time and cannot use it as
     * a case label in a switch, so branching on these IDs has to use if and else comparisons
     * instead.
     */
    public static int about_to =2131230911;
    /**
     * Going down the file, values rise with each field; the only exceptions are ___2 and ___7
     * further down. No two fields share a number, so an ID read back from a view maps to at most
     * one name here.
     */
    public static int background_home_device_status =2131231324;
    public static int background_home_device_status_offline =2131231325;
    public static int background_home_second =2131231326;
    public static int background_item_my_cars_type =2131231327;
    public static int background_item_my_cars_type_moto =2131231328;
    public static int background_item_my_cars_use =2131231329;
    /**
     * The run from background_home_device_status to background_item_my_cars_use climbs by one,
     * from 2131231324 to 2131231329. It breaks here with a jump of 90 to 2131231419, so a
     * neighbouring name is no guide to a neighbouring number.
     */
    public static int baseline_arrow_back_black_24 =2131231419;
    public static int baseline_arrow_back_ios_24 =2131231420;
    public static int baseline_check_24 =2131231421;
    public static int baseline_check_box_24 =2131231422;
    public static int baseline_check_box_outline_blank_24 =2131231423;
    public static int baseline_clear_10 =2131231424;
    /**
     * battery_4_level and battery_5_level are adjacent, 2131231425 and 2131231426, while
     * battery_new_level sits 24 higher at 2131231450. Adding one to the first ID gives the second
     * only because of these current values.
     */
    public static int battery_4_level =2131231425;
    public static int battery_5_level =2131231426;
    public static int battery_new_level =2131231450;
    public static int bg_battery_type_choose =2131231472;

    /**
     * Blank lines only group the fields visually and have no effect on values. bg_card, for
     * example, is 2131231479, which is 7 above bg_battery_type_choose, with no field in between.
     */
    public static int bg_card = 2131231479;

    public static int bg_dot = 2131231503;

    public static int bg_et_border_bottom = 2131231504;

    public static int bg_homepage_card = 2131231528;
    public static int bg_homepage_card_map = 2131231529;
    public static int bg_homepage_electrombile = 2131231530;
    public static int bg_homepage_weather_sun = 2131231531;
    public static int bg_login_btn = 2131231535;
    public static int bg_meter_wallpaper_upload = 2131231536;

    public static int bg_navigation_gradient = 2131231560;

    public static int bg_radius_btn_blue = 2131231574;

    public static int bg_radius_car_type = 2131231575;
    public static int bg_radius_edit = 2131231576;
    public static int bg_radius_edit_blue = 2131231577;
    public static int bg_radius_home_search = 2131231578;
    public static int bg_radius_locate_blue = 2131231579;
    public static int bg_radius_red_border = 2131231580;
    public static int bg_radius_white = 2131231581;
    public static int bg_radius_white_20 = 2131231582;

    public static int bg_to_exp = 2131231590;

    public static int big_home_logo = 2131231613;

    /**
     * bt_switch is 2131232306, which is 693 above big_home_logo at 2131231613, the widest gap in
     * the first part of the file. IDs are spread out, not packed, so stepping through a range of
     * numbers would hit values that no field here names.
     */
    public static int bt_switch = 2131232306;

    public static int btn_after_sale = 2131232307;

    public static int btn_cancel_bg = 2131232320;

    /**
     * The three btn_common_selector fields are consecutive, 2131232325, 2131232326 and 2131232327,
     * and btn_confirm_bg follows straight after at 2131232328.
     */
    public static int btn_common_selector = 2131232325;
    public static int btn_common_selector_h = 2131232326;
    public static int btn_common_selector_h_d = 2131232327;

    public static int btn_confirm_bg = 2131232328;

    public static int btn_login_selector = 2131232330;

    public static int btn_round_border = 2131232335;
    public static int btn_round_border_blue = 2131232336;
    public static int btn_round_border_d = 2131232337;
    public static int button_normal = 2131232356;
    public static int button_selected = 2131232357;
    public static int bz_gh_rounded = 2131232358;

    public static int card_background = 2131232390;
    public static int chenggong = 2131232434;
    public static int chenggong_green = 2131232435;
    public static int cion_sound_alert = 2131232437;
    public static int circle_3 = 2131232438;
    public static int circle_gears_10 = 2131232439;
    public static int circle_slider_16 = 2131232441;

    public static int common_blue_radius_4 = 2131232447;
    /**
     * The extra space before the equals sign, like the one in common_button_bule_bg_p, is ignored
     * by Java; only the name and the value matter to readers.
     */
    public static int common_button_blue_bg  = 2131232450;
    public static int common_button_bule_bg_n = 2131232451;
    public static int common_button_bule_bg_p  = 2131232452;
    public static int common_button_red_bg_shape = 2131232453;

    /**
     * The off and on checkbox drawables differ by exactly one, 2131232454 and 2131232455, and
     * common_checkbox_selector takes the next value, 2131232456.
     */
    public static int common_checkbox_new_off = 2131232454;
    public static int common_checkbox_new_on = 2131232455;
    public static int common_checkbox_selector = 2131232456;
    public static int common_next = 2131232458;
    public static int common_next_gray = 2131232459;

    public static int common_operation_item_arrow = 2131232460;

    public static int common_red_radius_4 = 2131232461;

    public static int cover_home_map = 2131232519;

    public static int del_img = 2131232673;

    public static int dengdaishenhe = 2131232674;

    /**
     * device_home_mark_offline and device_home_mark_online are adjacent, 2131232681 and
     * 2131232682, and device_home_mark_static continues the run at 2131232683. Any choice between
     * them rests on the name, not on arithmetic.
     */
    public static int device_home_mark_offline = 2131232681;
    public static int device_home_mark_online = 2131232682;

    public static int device_home_mark_static = 2131232683;
    public static int device_mine_feedback = 2131232684;
    public static int device_mine_fence = 2131232685;
    public static int dialog_bg = 2131232701;
    public static int dialog_round_white_bg = 2131232719;

    public static int dianhua = 2131232727;

    public static int divider_line = 2131232734;
    public static int divider_vertical_line = 2131232739;
    public static int divider_vertical_line_transport = 2131232740;
    /**
     * ___2 and ___7 break the rising order: at 2131230830 and 2131230831 they are lower than every
     * other value in the file, including about_to at 2131230911. Their place in the listing says
     * nothing about where their numbers fall.
     */
    public static int ___2 = 2131230830;
    public static int ___7 = 2131230831;
    public static int friend = 2131233012;
    public static int fuwuguifan = 2131233014;
    public static int home_bar_bg = 2131233229;
    public static int home_map_trace_selector = 2131233322;
    public static int home_type_level = 2131233365;

    /**
     * The offline and online variants are adjacent here too, 2131234325 and 2131234326. A state
     * switch written as offline plus one would depend on these exact values.
     */
    public static int ic_4g_offline = 2131234325;
    public static int ic_4g_online = 2131234326;
    public static int ic_affiliated_search_car_1 = 2131234327;
    public static int ic_affiliated_search_car_2 = 2131234328;

    public static int ic_back = 2131234332;
    public static int ic_baseline_add = 2131234336;
    public static int ic_baseline_add_circle_outline = 2131234337;
    public static int ic_baseline_arrow_circle_down = 2131234338;
    public static int ic_baseline_check = 2131234339;
    public static int ic_baseline_delete = 2131234340;
    public static int ic_baseline_search = 2131234341;

    public static int ic_ble_connect = 2131234342;
    public static int ic_ble_disconnect = 2131234343;
    public static int ic_calendar = 2131234347;
    public static int ic_check_blue = 2131234358;
    public static int ic_circle_right_arrow = 2131234360;
    public static int ic_feedback = 2131234380;
    public static int ic_fragment_about = 2131234381;
    /**
     * ic_gnss_offline is 2131234385 and ic_gnss_online is 2131234386, the same offline-then-online
     * order by one as the ic_4g pair.
     */
    public static int ic_gnss_offline = 2131234385;
    public static int ic_gnss_online = 2131234386;

    public static int ic_home = 2131234388;
    public static int ic_home_locate = 2131234389;

    public static int ic_keybord = 2131234391;

    public static int ic_load_circle = 2131234394;
    public static int ic_load_power_circle = 2131234395;

    public static int ic_locate = 2131234396;
    public static int ic_login_check = 2131234398;
    public static int ic_login_logo = 2131234399;

    public static int ic_message = 2131234409;
    public static int ic_meter_recommend_check = 2131234410;

    public static int ic_meter_recommend_check_off = 2131234411;
    public static int ic_meter_wallpaper_add = 2131234412;
    public static int ic_meter_wallpaper_delete = 2131234413;

    public static int ic_mine = 2131234414;
    public static int ic_mine_info_bg = 2131234415;

    /**
     * The three password drawables run 2131234471, 2131234472 and 2131234473, a jump of 56 from
     * ic_mine_info_bg at 2131234415.
     */
    public static int ic_password = 2131234471;
    public static int ic_password_hide = 2131234472;
    public static int ic_password_show = 2131234473;

    public static int ic_phone = 2131234474;

    public static int ic_play_audio = 2131234475;
    public static int ic_play_audio_1 = 2131234476;
    public static int ic_play_audio_2 = 2131234477;
    public static int ic_power_behind_ripple = 2131234482;
    public static int ic_ride_mile = 2131234484;

    public static int ic_sound_check_off = 2131234490;
    public static int ic_sound_clear = 2131234491;
    public static int ic_sound_import_file = 2131234492;
    public static int ic_sound_import_video = 2131234493;

    public static int ic_sound_info = 2131234494;
    public static int ic_sound_minus = 2131234495;

    public static int ic_sound_play = 2131234497;
    public static int ic_sound_play_blue = 2131234498;

    public static int ic_sound_plus = 2131234499;

    public static int icon_4g = 2131234583;

    public static int icon_af = 2131234594;

    public static int icon_battery_greed = 2131234601;

    public static int icon_battery_org = 2131234602;

    public static int icon_battery_red = 2131234603;
    public static int icon_bell = 2131234604;
    public static int icon_blue_setting = 2131234605;
    public static int icon_bluetooth_sensing_n = 2131234606;

    public static int icon_brake_failure = 2131234607;
    public static int icon_brake_n = 2131234608;

    public static int icon_brake_normal = 2131234609;

    public static int icon_brake_s = 2131234610;
    public static int icon_brake_selected = 2131234611;
    public static int icon_checkbox_selector = 2131234613;

    public static int icon_clgngl = 2131234614;
    public static int icon_close = 2131234615;
    public static int icon_controller_failure = 2131234625;
    public static int icon_controller_n = 2131234626;

    public static int icon_controller_normal = 2131234627;

    public static int icon_controller_s = 2131234628;
    public static int icon_controller_selected = 2131234629;
    public static int icon_del_red = 2131234631;
    public static int icon_dg = 2131234632;
    public static int icon_dh = 2131234633;
    public static int icon_dl_dc = 2131234634;
    public static int icon_doubt = 2131234635;
    public static int icon_find = 2131234638;

    public static int icon_find_n = 2131234639;

    public static int icon_find_selected = 2131234640;
    public static int icon_find_selected_n = 2131234641;
    public static int icon_firmware_upgrade = 2131234642;

    /**
     * The six fortify fields are consecutive from 2131234646 to 2131234651. Each lock variant sits
     * 3 below its matching unlock variant, so icon_fortify_lock_new at 2131234647 pairs with
     * icon_fortify_unlock_new at 2131234650.
     */
    public static int icon_fortify_lock = 2131234646;
    public static int icon_fortify_lock_new = 2131234647;
    public static int icon_fortify_lock_news = 2131234648;
    public static int icon_fortify_unlock = 2131234649;

    public static int icon_fortify_unlock_new = 2131234650;
    public static int icon_fortify_unlock_news = 2131234651;
    public static int icon_ghh = 2131234653;
    public static int icon_guiji = 2131234655;

    public static int icon_handle_n = 2131234659;
    public static int icon_handle_s = 2131234660;

    public static int icon_handle_selected = 2131234661;
    public static int icon_hd = 2131234662;

    public static int icon_home_cl = 2131234664;
    public static int icon_home_dh = 2131234665;
    public static int icon_home_guji = 2131234666;
    public static int icon_home_home = 2131234667;

    public static int icon_home_map_m = 2131234669;

    public static int icon_home_nfc = 2131234670;
    public static int icon_home_qx = 2131234671;

    public static int icon_home_qxsj = 2131234672;
    public static int icon_home_wifi = 2131234673;

    public static int icon_homepage_bluetooth_sel = 2131234674;

    public static int icon_homepage_locked = 2131234675;

    public static int icon_homepage_pull = 2131234676;
    public static int icon_js = 2131234681;
    public static int icon_message = 2131234688;

    public static int icon_message_n = 2131234689;
    public static int icon_message_selected = 2131234690;
    public static int icon_message_selected_n = 2131234691;
    public static int icon_messages = 2131234692;

    public static int icon_mine_cache = 2131234693;
    public static int icon_mine_car = 2131234694;

    public static int icon_mm = 2131234712;

    /**
     * The motor fields take consecutive values, 2131234713 through 2131234717, in the order
     * failure, n, normal, s, selected. The brake and controller groups above follow the same
     * order, but their runs are split by other fields.
     */
    public static int icon_motor_failure = 2131234713;

    public static int icon_motor_n = 2131234714;

    public static int icon_motor_normal = 2131234715;

    public static int icon_motor_s = 2131234716;

    public static int icon_motor_selected = 2131234717;
    public static int icon_my_vehicle_img = 2131234718;

    public static int icon_nfc_unlock_n = 2131234771;
    public static int icon_no_gan = 2131234772;
    public static int icon_no_sensing_switch_n = 2131234773;

    public static int icon_open_site = 2131234775;
    public static int icon_open_site_light = 2131234776;

    public static int icon_open_site_light_1 = 2131234777;
    public static int icon_open_site_light_new = 2131234778;
    public static int icon_open_site_new = 2131234779;

    public static int icon_password_switch_n = 2131234780;
    public static int icon_positioning = 2131234790;

    public static int icon_positioning_n = 2131234791;

    public static int icon_positioning_selected = 2131234792;

    public static int icon_positioning_selected_n = 2131234793;

    public static int icon_quipment = 2131234795;
    public static int icon_quipment_n = 2131234796;
    public static int icon_quipment_selected = 2131234797;
    public static int icon_qxmssz = 2131234798;

    public static int icon_search_vehicle_dark = 2131234804;
    public static int icon_search_vehicle_dark_new = 2131234805;
    public static int icon_search_vehicle_light = 2131234806;
    public static int icon_search_vehicle_light_new = 2131234807;

    public static int icon_shape = 2131234812;

    public static int icon_sound_4g = 2131234815;
    public static int icon_sound_bt = 2131234816;
    public static int icon_sound_setting = 2131234817;
    public static int icon_steering_handle_failure = 2131234822;
    public static int icon_steering_handle_normal = 2131234823;

    public static int icon_sy = 2131234824;
    public static int icon_trace_replay_dismiss = 2131234827;
    public static int icon_trace_replay_show = 2131234828;
    public static int icon_two_rounds_car = 2131234830;

    public static int icon_type_battery = 2131234831;
    public static int icon_type_close = 2131234832;
    public static int icon_type_lock = 2131234833;
    public static int icon_type_off = 2131234834;
    public static int icon_type_open = 2131234835;

    public static int icon_user = 2131234836;
    public static int icon_user_car = 2131234837;
    public static int icon_user_car_light = 2131234838;
    public static int icon_user_n = 2131234839;
    public static int icon_user_selected = 2131234840;

    public static int icon_user_selected_n = 2131234841;

    public static int icon_yb = 2131234851;
    public static int icon_yjgl = 2131234852;
    public static int icon_zdgj = 2131234854;
    public static int icon_zdsf = 2131234855;

    /**
     * The six recommended wallpaper images are consecutive, 2131234947 to 2131234952. The value
     * for entry k from 1 to 6 is 2131234946 plus k, so recommend_4 is 2131234950; that offset
     * holds only for these current numbers.
     */
    public static int img_meter_wallpaper_recommend_1 = 2131234947;
    public static int img_meter_wallpaper_recommend_2 = 2131234948;
    public static int img_meter_wallpaper_recommend_3 = 2131234949;
    public static int img_meter_wallpaper_recommend_4 = 2131234950;
    public static int img_meter_wallpaper_recommend_5 = 2131234951;
    public static int img_meter_wallpaper_recommend_6 = 2131234952;


    public static int img_quick_bg = 2131234954;
    public static int img_quick_bg_cover = 2131234955;

    public static int item_fragment_home_bg = 2131234981;

    public static int layer_background = 2131235078;

    public static int layer_quick_background = 2131235096;

    public static int layout_add_device_bg = 2131235098;

    public static int line_6 = 2131235106;

    /**
     * The four loading frames run 2131235134 to 2131235137 in frame order. login_cursor follows
     * nine higher, at 2131235146, so a loop past loading_04 would reach unnamed IDs.
     */
    public static int loading_01 = 2131235134;
    public static int loading_02 = 2131235135;
    public static int loading_03 = 2131235136;
    public static int loading_04 = 2131235137;
    public static int login_cursor = 2131235146;

    public static int main_menu_alarm = 2131235177;
    public static int main_menu_device = 2131235178;

    public static int main_menu_find = 2131235179;
    public static int main_menu_location = 2131235180;
    public static int main_menu_mine = 2131235181;
    public static int main_message_sel = 2131235182;
    public static int map = 2131235183;

    public static int map_alr_blue = 2131235184;

    public static int map_scale_line_shape = 2131235189;

    public static int marker_position = 2131235190;

    public static int mine_about = 2131235204;
    public static int mine_feedback = 2131235205;
    public static int mine_message = 2131235206;

    public static int mine_operation = 2131235207;

    public static int mine_sale = 2131235208;
    public static int mine_topic = 2131235209;
    /**
     * other_way_unlock_bar_bg at 2131237670 is 2461 above mine_topic at 2131235209, one of the
     * largest gaps between neighbouring fields. IDs in this class are sparse across their range.
     */
    public static int other_way_unlock_bar_bg = 2131237670;
    public static int other_way_unlock_bg = 2131237671;
    public static int password_choose_icon = 2131237689;
    public static int password_choose_icon_big = 2131237690;
    public static int people = 2131237691;
    public static int popup_background = 2131237734;

    public static int qq = 2131237839;
    public static int quick_login_btn_bg = 2131237844;
    public static int quick_login_check = 2131237845;
    public static int quick_login_uncheck = 2131237846;
    public static int radio_btn_bg = 2131237847;
    public static int radio_selector = 2131237849;
    public static int radio_sound_bg = 2131237850;
    public static int radio_sound_g = 2131237851;
    public static int rating_star = 2131237852;
    public static int round_check_circle_24 = 2131237867;
    public static int round_play_arrow_24 = 2131237870;
    public static int scan_icon_flashlight_nor = 2131237913;
    public static int scan_icon_flashlight_sel = 2131237914;
    public static int scan_shape = 2131237916;
    public static int seekbar_thumb = 2131237945;
    public static int select_star_24 = 2131237952;
    public static int selected_overlay_shape = 2131237953;
    public static int selector_agree = 2131237955;
    public static int selector_check_box = 2131237973;
    public static int selector_in_out = 2131238006;
    public static int selector_on_off = 2131238049;
    public static int selector_pwd_visibility = 2131238061;
    public static int setting_alert_bg = 2131238094;
    public static int shanchu = 2131238117;
    public static int shape_1a25ce75_r8 = 2131238118;
    public static int shape_1a898d90_r8 = 2131238119;

    public static int shape_1af09533_r8 = 2131238120;

    public static int shape_1e2939_r10 = 2131238121;

    public static int shape_25ce75_r100 = 2131238122;
    public static int shape_356cf6_r100 = 2131238123;
    public static int shape_356cf6_width_r100 = 2131238124;
    public static int shape_3792ff_r100 = 2131238125;
    /**
     * The extra spaces before the equals sign have no effect; the value 2131238126 sits one above
     * shape_3792ff_r100 and one below shape_3792ff_stroke_r100.
     */
    public static int shape_3792ff_r6   = 2131238126;
    public static int shape_3792ff_stroke_r100 = 2131238127;

    public static int shape_3f425a_353944_r100 = 2131238128;

    public static int shape_3f425a_356cf6_r100 = 2131238129;

    public static int shape_3f425a_356cf6_w4_h4 = 2131238130;

    public static int shape_3f425a_width_r100 = 2131238131;
    public static int shape_66ffffff_r14 = 2131238132;
    public static int shape_898d90_r100 = 2131238133;

    public static int shape_btn_connect = 2131238136;
    public static int shape_cfeafe_r10 = 2131238138;

    public static int shape_circle = 2131238139;

    public static int shape_dd_buttom = 2131238143;
    public static int shape_ebecec_line = 2131238144;
    public static int shape_edf1f0_r12 = 2131238145;
    public static int shape_eef3ff_r10 = 2131238146;
    public static int shape_eef3ff_r16 = 2131238147;
    public static int shape_f05050_r100 = 2131238148;
    public static int shape_f3f4f6_r10 = 2131238149;
    public static int shape_f4f4f7_1c2126_r8 = 2131238150;
    public static int shape_f4f4f7_293037_r100 = 2131238151;
    public static int shape_f4f4f7_293037_r4 = 2131238152;
    public static int shape_f4f4f7_293037_r6 = 2131238153;
    public static int shape_f4f4f7_293037_r8 = 2131238154;

    public static int shape_f4f4f7_r8 = 2131238155;
    public static int shape_f8fcff_r12 = 2131238156;
    public static int shape_f8fcff_r12_n = 2131238157;

    public static int shape_fff_r12 = 2131238158;

    public static int shape_ffffff_21242d_r18 = 2131238159;
    public static int shape_ffffff_bottom_r12 = 2131238160;
    public static int shape_ffffff_r10 = 2131238161;
    public static int shape_ffffff_r100 = 2131238162;
    public static int shape_ffffff_r12 = 2131238163;
    public static int shape_ffffff_r16 = 2131238164;
    public static int shape_ffffff_r20 = 2131238165;
    public static int shape_ffffff_r8 = 2131238166;
    public static int shape_ffffff_top_r16 = 2131238167;

    public static int shape_message_abnormal = 2131238177;

    public static int shape_message_normal = 2131238178;

    public static int shape_meter_plus_circle = 2131238179;
    public static int shape_meter_recommend_selected = 2131238180;
    public static int shape_meter_recommend_unselected = 2131238181;

    public static int shape_navigation_top = 2131238192;
    public static int shape_nonight_3f425a_r100 = 2131238193;
    public static int shape_nonight_3f425a_width_r100 = 2131238194;

    public static int shape_nonight_f4f4f7_r100 = 2131238195;

    public static int shape_shouhou = 2131238203;
    public static int shape_sound_btn_left = 2131238204;
    public static int shape_sound_btn_primary = 2131238205;

    public static int shape_sound_btn_right = 2131238206;
    public static int shape_sound_btn_secondary = 2131238207;
    public static int shape_sound_input_bg = 2131238208;
    public static int shape_sound_tip_bg = 2131238209;
    public static int shape_stroke_7eabf8_w1_r100 = 2131238210;
    public static int shape_stroke_ffffff_w1_r100 = 2131238211;
    public static int shape_white_r100 = 2131238215;
    public static int shape_white_w4_h4 = 2131238216;
    public static int shibai = 2131238218;
    public static int shibai_red = 2131238219;
    public static int solid_white_r14 = 2131238222;
    public static int sousuo = 2131238223;
    public static int star = 2131238235;
    public static int starh = 2131238236;
    public static int startrefresh_animalist = 2131238237;
    /**
     * switch_off and switch_on are adjacent, 2131238264 and 2131238265, with off one below on.
     */
    public static int switch_off = 2131238264;
    public static int switch_on = 2131238265;
    public static int system_message_sel = 2131238281;
    public static int tab_bottom_indicator_line = 2131238305;
    /**
     * touch_option_selector is 2131239573, which is 1268 above tab_bottom_indicator_line at
     * 2131238305, so the values skip far between these two fields.
     */
    public static int touch_option_selector = 2131239573;
    /**
     * track_signal_0 to track_signal_5 run from 2131239579 to 2131239584 with no gaps. The value
     * for level n from 0 to 5 is 2131239579 plus n, so level 3 gives 2131239582. Beyond 5 the next
     * value, 2131239588, belongs to twotone_play_circle_outline_24.
     */
    public static int track_signal_0 = 2131239579;
    public static int track_signal_1 = 2131239580;
    public static int track_signal_2 = 2131239581;
    public static int track_signal_3 = 2131239582;
    public static int track_signal_4 = 2131239583;
    public static int track_signal_5 = 2131239584;
    public static int twotone_play_circle_outline_24 = 2131239588;
    public static int vehicle_message_sel = 2131239646;
    public static int views_ic_alert = 2131239652;
    public static int vm_choose_search_bg = 2131239666;
    public static int weixin = 2131239697;
    public static int wodetiezi = 2131239915;
    /**
     * This is the highest value in the class, 2131240279. Every ID here lies between 2131230830
     * and this value, so all are positive and well below Integer.MAX_VALUE. None is 0, which
     * Android APIs treat as no resource.
     */
    public static int youjiantou = 2131240279;
}
