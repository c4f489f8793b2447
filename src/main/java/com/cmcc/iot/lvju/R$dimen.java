/*
 * Maps each dimension resource name to the integer ID that Android's Resources APIs accept. The
 * class has no methods and does no work: each field is a public static int set once by its
 * initializer when the class loads. Layout and view code read these fields and pass the value to
 * calls such as getDimension or getDimensionPixelSize, which return the actual size for the
 * current device. The fields are shared, process-wide state, so no call order is needed beyond
 * ordinary class loading. Fields are listed in string-sorted name order, and their IDs rise
 * strictly in that same order from top to bottom.
 */
package com.cmcc.iot.lvju;

/**
 * Integer resource identifiers for dimension values, mostly dp sizes and Material Design
 * component dimensions.
 */
public final class R$dimen {
    /**
     * The IDs in this dp_ group run from 0x7f07023e to 0x7f0702ef without a gap, one per field:
     * 0x2ef minus 0x23e plus one gives 178 IDs for 178 fields. The order is by string comparison,
     * not by the number in the name. Adding or renaming a dp_ resource shifts the IDs of every
     * later entry when the class is regenerated. Code must therefore read the field by name rather
     * than store a literal such as 0x7f07023e.
     */
    public static int dp_284 = 0x7f07023e;
    /**
     * The fields are not final, so any code can assign a new ID to one of them. Every later reader
     * in the same process would then see that ID, and nothing in this class restores the initial
     * value. The field holds only an ID, so such an assignment does not change a size; it changes
     * which resource later lookups fetch.
     */
    public static int dp_285 = 0x7f07023f;
    public static int dp_286 = 0x7f070240;
    public static int dp_287 = 0x7f070241;
    public static int dp_288 = 0x7f070242;
    public static int dp_289 = 0x7f070243;
    /**
     * dp_29 sits between dp_289 and dp_290 because names compare character by character. At the
     * fifth character, '2' and '9' of "dp_29" tie with "dp_289", then the end of "dp_29" sorts
     * before '8'... no, "dp_289" has '8' where "dp_29" has '9', so dp_289 comes first and dp_29
     * precedes dp_290, whose '0' follows the shorter name ending.
     */
    public static int dp_29 = 0x7f070244;
    public static int dp_290 = 0x7f070245;
    public static int dp_291 = 0x7f070246;
    public static int dp_292 = 0x7f070247;
    public static int dp_293 = 0x7f070248;
    public static int dp_294 = 0x7f070249;
    public static int dp_295 = 0x7f07024a;
    public static int dp_296 = 0x7f07024b;
    public static int dp_297 = 0x7f07024c;
    public static int dp_298 = 0x7f07024d;
    public static int dp_299 = 0x7f07024e;
    /**
     * dp_2_5 follows dp_299 because '_' (0x5F) sorts after every digit, '0' (0x30) to '9' (0x39).
     * So "dp_2_" outranks "dp_29" at the fifth character and lands after the whole dp_2xx run.
     * dp_3_5, dp_4_5 and dp_7_5 are placed after their digit runs in the same way.
     */
    public static int dp_2_5 = 0x7f07024f;
    /**
     * dp_3 gets 0x7f070250, one more than dp_2_5 at 0x7f07024f. At the fourth character '3' beats
     * '2', so every name starting "dp_2" sorts before it.
     */
    public static int dp_3 = 0x7f070250;
    public static int dp_30 = 0x7f070251;
    /**
     * The field value 0x7f070252 is a lookup key, not a measurement; using it directly as a pixel
     * count would give a number in the billions. Resolve it first, for example with
     * getResources().getDimensionPixelSize(R$dimen.dp_300). That call returns the size scaled for
     * the screen the app runs on.
     */
    public static int dp_300 = 0x7f070252;
    public static int dp_301 = 0x7f070253;
    public static int dp_302 = 0x7f070254;
    public static int dp_303 = 0x7f070255;
    public static int dp_304 = 0x7f070256;
    public static int dp_305 = 0x7f070257;
    public static int dp_306 = 0x7f070258;
    public static int dp_307 = 0x7f070259;
    public static int dp_308 = 0x7f07025a;
    public static int dp_309 = 0x7f07025b;
    public static int dp_31 = 0x7f07025c;
    public static int dp_310 = 0x7f07025d;
    public static int dp_311 = 0x7f07025e;
    public static int dp_312 = 0x7f07025f;
    public static int dp_313 = 0x7f070260;
    public static int dp_314 = 0x7f070261;
    public static int dp_315 = 0x7f070262;
    public static int dp_316 = 0x7f070263;
    public static int dp_317 = 0x7f070264;
    public static int dp_318 = 0x7f070265;
    public static int dp_319 = 0x7f070266;
    public static int dp_32 = 0x7f070267;
    public static int dp_320 = 0x7f070268;
    public static int dp_321 = 0x7f070269;
    public static int dp_322 = 0x7f07026a;
    public static int dp_323 = 0x7f07026b;
    public static int dp_324 = 0x7f07026c;
    public static int dp_325 = 0x7f07026d;
    public static int dp_326 = 0x7f07026e;
    public static int dp_327 = 0x7f07026f;
    public static int dp_328 = 0x7f070270;
    public static int dp_329 = 0x7f070271;
    public static int dp_33 = 0x7f070272;
    public static int dp_330 = 0x7f070273;
    public static int dp_331 = 0x7f070274;
    public static int dp_332 = 0x7f070275;
    public static int dp_333 = 0x7f070276;
    public static int dp_334 = 0x7f070277;
    public static int dp_335 = 0x7f070278;
    public static int dp_336 = 0x7f070279;
    public static int dp_337 = 0x7f07027a;
    public static int dp_338 = 0x7f07027b;
    public static int dp_339 = 0x7f07027c;
    public static int dp_34 = 0x7f07027d;
    public static int dp_340 = 0x7f07027e;
    public static int dp_341 = 0x7f07027f;
    public static int dp_342 = 0x7f070280;
    public static int dp_343 = 0x7f070281;
    public static int dp_344 = 0x7f070282;
    public static int dp_345 = 0x7f070283;
    public static int dp_346 = 0x7f070284;
    public static int dp_347 = 0x7f070285;
    public static int dp_348 = 0x7f070286;
    public static int dp_349 = 0x7f070287;
    public static int dp_35 = 0x7f070288;
    public static int dp_350 = 0x7f070289;
    public static int dp_351 = 0x7f07028a;
    public static int dp_352 = 0x7f07028b;
    public static int dp_353 = 0x7f07028c;
    public static int dp_354 = 0x7f07028d;
    public static int dp_355 = 0x7f07028e;
    public static int dp_356 = 0x7f07028f;
    public static int dp_357 = 0x7f070290;
    public static int dp_358 = 0x7f070291;
    public static int dp_359 = 0x7f070292;
    public static int dp_36 = 0x7f070293;
    public static int dp_360 = 0x7f070294;
    /**
     * dp_360 and dp_365 have consecutive IDs, 0x7f070294 and 0x7f070295, even though the numbers
     * in their names differ by five. IDs count entries that exist, so the difference between two
     * IDs says nothing about the values the resources hold.
     */
    public static int dp_365 = 0x7f070295;
    public static int dp_37 = 0x7f070296;
    public static int dp_370 = 0x7f070297;
    public static int dp_38 = 0x7f070298;
    public static int dp_39 = 0x7f070299;
    /**
     * dp_3_5 comes after dp_39 and before dp_4 because '_' sorts above '9' and below '4' at the
     * same position only when the earlier characters tie. Here "dp_3" ties, the fifth character
     * '_' beats '9', and '4' at the fourth character of dp_4 beats '3'.
     */
    public static int dp_3_5 = 0x7f07029a;
    public static int dp_4 = 0x7f07029b;
    public static int dp_40 = 0x7f07029c;
    public static int dp_400 = 0x7f07029d;
    public static int dp_41 = 0x7f07029e;
    public static int dp_410 = 0x7f07029f;
    public static int dp_42 = 0x7f0702a0;
    public static int dp_422 = 0x7f0702a1;
    public static int dp_43 = 0x7f0702a2;
    public static int dp_44 = 0x7f0702a3;
    public static int dp_45 = 0x7f0702a4;
    public static int dp_46 = 0x7f0702a5;
    public static int dp_47 = 0x7f0702a6;
    public static int dp_472 = 0x7f0702a7;
    public static int dp_48 = 0x7f0702a8;
    public static int dp_49 = 0x7f0702a9;
    public static int dp_4_5 = 0x7f0702aa;
    public static int dp_5 = 0x7f0702ab;
    public static int dp_50 = 0x7f0702ac;
    public static int dp_500 = 0x7f0702ad;
    public static int dp_51 = 0x7f0702ae;
    public static int dp_52 = 0x7f0702af;
    public static int dp_53 = 0x7f0702b0;
    public static int dp_54 = 0x7f0702b1;
    public static int dp_55 = 0x7f0702b2;
    public static int dp_56 = 0x7f0702b3;
    public static int dp_57 = 0x7f0702b4;
    public static int dp_58 = 0x7f0702b5;
    public static int dp_59 = 0x7f0702b6;
    /**
     * These fields are not constant expressions because they are not final. A switch over a
     * resource ID therefore cannot use R$dimen.dp_6 as a case label and won't compile. Compare
     * with if and else, or with a map keyed by the read values.
     */
    public static int dp_6 = 0x7f0702b7;
    public static int dp_60 = 0x7f0702b8;
    public static int dp_600 = 0x7f0702b9;
    public static int dp_61 = 0x7f0702ba;
    public static int dp_62 = 0x7f0702bb;
    public static int dp_63 = 0x7f0702bc;
    public static int dp_64 = 0x7f0702bd;
    public static int dp_640 = 0x7f0702be;
    public static int dp_65 = 0x7f0702bf;
    public static int dp_66 = 0x7f0702c0;
    public static int dp_67 = 0x7f0702c1;
    public static int dp_68 = 0x7f0702c2;
    public static int dp_69 = 0x7f0702c3;
    public static int dp_7 = 0x7f0702c4;
    public static int dp_70 = 0x7f0702c5;
    public static int dp_71 = 0x7f0702c6;
    public static int dp_72 = 0x7f0702c7;
    public static int dp_720 = 0x7f0702c8;
    public static int dp_73 = 0x7f0702c9;
    public static int dp_74 = 0x7f0702ca;
    public static int dp_75 = 0x7f0702cb;
    public static int dp_76 = 0x7f0702cc;
    public static int dp_77 = 0x7f0702cd;
    public static int dp_78 = 0x7f0702ce;
    public static int dp_79 = 0x7f0702cf;
    public static int dp_7_5 = 0x7f0702d0;
    public static int dp_8 = 0x7f0702d1;
    public static int dp_80 = 0x7f0702d2;
    public static int dp_81 = 0x7f0702d3;
    public static int dp_82 = 0x7f0702d4;
    public static int dp_83 = 0x7f0702d5;
    public static int dp_84 = 0x7f0702d6;
    public static int dp_85 = 0x7f0702d7;
    public static int dp_86 = 0x7f0702d8;
    public static int dp_87 = 0x7f0702d9;
    public static int dp_88 = 0x7f0702da;
    public static int dp_89 = 0x7f0702db;
    public static int dp_9 = 0x7f0702dc;
    public static int dp_90 = 0x7f0702dd;
    public static int dp_91 = 0x7f0702de;
    public static int dp_92 = 0x7f0702df;
    public static int dp_93 = 0x7f0702e0;
    public static int dp_94 = 0x7f0702e1;
    public static int dp_95 = 0x7f0702e2;
    public static int dp_96 = 0x7f0702e3;
    public static int dp_97 = 0x7f0702e4;
    public static int dp_98 = 0x7f0702e5;
    public static int dp_99 = 0x7f0702e6;
    /**
     * The dp_m_ names sort after dp_99 because the letter 'm' (0x6D) outranks every digit. Inside
     * the group the order is again by string, not by number. dp_m_1, dp_m_10 and dp_m_12 come
     * before dp_m_2, and dp_m_8 is last with 0x7f0702ef, the final ID of the contiguous dp_ block.
     */
    public static int dp_m_1 = 0x7f0702e7;
    public static int dp_m_10 = 0x7f0702e8;
    public static int dp_m_12 = 0x7f0702e9;
    public static int dp_m_2 = 0x7f0702ea;
    public static int dp_m_20 = 0x7f0702eb;
    public static int dp_m_30 = 0x7f0702ec;
    public static int dp_m_5 = 0x7f0702ed;
    public static int dp_m_60 = 0x7f0702ee;
    public static int dp_m_8 = 0x7f0702ef;
    /**
     * The ID jumps from 0x7f0702ef to 0x7f070361 here, so consecutive fields do not always have
     * consecutive IDs. Code must not reach one resource by adding an offset to another field's ID.
     * The result could name a dimension that no field here declares, or one that does not exist.
     */
    public static int fastscroll_default_thickness = 0x7f070361;
    public static int fastscroll_margin = 0x7f070362;
    public static int fastscroll_minimum_range = 0x7f070363;
    /**
     * Like every field here, these hold only an ID. The kind of value stored under it is fixed by
     * the resource definition and read back through Resources; the int gives no hint whether the
     * stored value is a size, a fraction or a plain number.
     */
    public static int highlight_alpha_material_colored = 0x7f0703a8;
    public static int highlight_alpha_material_dark = 0x7f0703a9;
    public static int highlight_alpha_material_light = 0x7f0703aa;
    public static int hint_alpha_material_dark = 0x7f0703ab;
    public static int hint_alpha_material_light = 0x7f0703ac;
    public static int hint_pressed_alpha_material_dark = 0x7f0703ad;
    public static int hint_pressed_alpha_material_light = 0x7f0703ae;
    public static int index_bar_padding = 0x7f0703db;
    public static int index_bar_text_circle_radius = 0x7f0703dc;
    public static int index_bar_text_padding = 0x7f0703dd;
    public static int index_bar_text_size = 0x7f0703de;
    public static int index_bar_top_padding = 0x7f0703df;
    /**
     * ip_handle has ID 0x7f0703e3, and the next field starts at 0x7f0703e5. The one-step gap is
     * another reason to look IDs up by field and never derive them from a neighbour.
     */
    public static int ip_handle = 0x7f0703e3;
    public static int item_touch_helper_max_drag_scroll_per_frame = 0x7f0703e5;
    public static int item_touch_helper_swipe_escape_max_velocity = 0x7f0703e6;
    public static int item_touch_helper_swipe_escape_velocity = 0x7f0703e7;
    /**
     * The m3_ group starts at 0x7f0703f9 and keeps the same rule: string order, strictly rising
     * IDs. "m3_" sorts after "ip_" and "item_" because 'm' outranks 'i', and before "material_"
     * because '3' (0x33) sorts below 'a'.
     */
    public static int m3_alert_dialog_action_bottom_padding = 0x7f0703f9;
    public static int m3_alert_dialog_action_top_padding = 0x7f0703fa;
    public static int m3_alert_dialog_corner_size = 0x7f0703fb;
    public static int m3_alert_dialog_elevation = 0x7f0703fc;
    public static int m3_alert_dialog_icon_margin = 0x7f0703fd;
    public static int m3_alert_dialog_icon_size = 0x7f0703fe;
    public static int m3_alert_dialog_title_bottom_margin = 0x7f0703ff;
    public static int m3_appbar_expanded_title_margin_bottom = 0x7f070400;
    public static int m3_appbar_expanded_title_margin_horizontal = 0x7f070401;
    public static int m3_appbar_scrim_height_trigger = 0x7f070402;
    public static int m3_appbar_scrim_height_trigger_large = 0x7f070403;
    public static int m3_appbar_scrim_height_trigger_medium = 0x7f070404;
    public static int m3_appbar_size_compact = 0x7f070405;
    public static int m3_appbar_size_large = 0x7f070406;
    public static int m3_appbar_size_medium = 0x7f070407;
    /**
     * IDs in this group skip values: 0x7f07040f, then 0x7f070411, then 0x7f070413 and 0x7f070414.
     * Adjacent fields can differ by more than one, so a range check such as id >=
     * m3_badge_horizontal_offset && id <= m3_badge_with_text_vertical_offset also accepts IDs that
     * no field here holds.
     */
    public static int m3_badge_horizontal_offset = 0x7f07040f;
    public static int m3_badge_radius = 0x7f070411;
    public static int m3_badge_vertical_offset = 0x7f070413;
    public static int m3_badge_with_text_horizontal_offset = 0x7f070414;
    public static int m3_badge_with_text_radius = 0x7f070416;
    public static int m3_badge_with_text_vertical_offset = 0x7f070418;
    public static int m3_bottom_nav_item_active_indicator_height = 0x7f07041a;
    public static int m3_bottom_nav_item_active_indicator_margin_horizontal = 0x7f07041b;
    public static int m3_bottom_nav_item_active_indicator_width = 0x7f07041c;
    public static int m3_bottom_nav_item_padding_bottom = 0x7f07041d;
    public static int m3_bottom_nav_item_padding_top = 0x7f07041e;
    public static int m3_bottom_nav_min_height = 0x7f07041f;
    public static int m3_bottom_sheet_elevation = 0x7f070421;
    public static int m3_bottom_sheet_modal_elevation = 0x7f070422;
    public static int m3_bottomappbar_fab_cradle_margin = 0x7f070423;
    public static int m3_bottomappbar_fab_cradle_rounded_corner_radius = 0x7f070424;
    public static int m3_bottomappbar_fab_cradle_vertical_offset = 0x7f070425;
    public static int m3_btn_dialog_btn_min_width = 0x7f070429;
    public static int m3_btn_dialog_btn_spacing = 0x7f07042a;
    public static int m3_btn_disabled_elevation = 0x7f07042b;
    public static int m3_btn_disabled_translation_z = 0x7f07042c;
    public static int m3_btn_elevated_btn_elevation = 0x7f07042d;
    public static int m3_btn_elevation = 0x7f07042e;
    public static int m3_btn_icon_btn_padding_left = 0x7f07042f;
    public static int m3_btn_icon_btn_padding_right = 0x7f070430;
    public static int m3_btn_icon_only_default_padding = 0x7f070431;
    public static int m3_btn_icon_only_default_size = 0x7f070432;
    public static int m3_btn_icon_only_icon_padding = 0x7f070433;
    public static int m3_btn_icon_only_min_width = 0x7f070434;
    public static int m3_btn_inset = 0x7f070435;
    public static int m3_btn_max_width = 0x7f070436;
    public static int m3_btn_padding_bottom = 0x7f070437;
    public static int m3_btn_padding_left = 0x7f070438;
    public static int m3_btn_padding_right = 0x7f070439;
    public static int m3_btn_padding_top = 0x7f07043a;
    public static int m3_btn_stroke_size = 0x7f07043b;
    public static int m3_btn_text_btn_icon_padding_left = 0x7f07043c;
    public static int m3_btn_text_btn_icon_padding_right = 0x7f07043d;
    public static int m3_btn_text_btn_padding_left = 0x7f07043e;
    public static int m3_btn_text_btn_padding_right = 0x7f07043f;
    public static int m3_btn_translation_z_base = 0x7f070440;
    public static int m3_btn_translation_z_hovered = 0x7f070441;
    /**
     * The card entries again skip single IDs (0x7f070443 to 0x7f070445), while
     * m3_card_elevated_elevation through m3_card_stroke_width are consecutive. Contiguity varies
     * from run to run within one prefix, so no rule based on spacing holds across the class.
     */
    public static int m3_card_dragged_z = 0x7f070443;
    public static int m3_card_elevated_dragged_z = 0x7f070445;
    public static int m3_card_elevated_elevation = 0x7f070446;
    public static int m3_card_elevated_hovered_z = 0x7f070447;
    public static int m3_card_elevation = 0x7f070448;
    public static int m3_card_hovered_z = 0x7f070449;
    public static int m3_card_stroke_width = 0x7f07044a;
    public static int m3_chip_checked_hovered_translation_z = 0x7f070451;
    public static int m3_chip_corner_size = 0x7f070452;
    public static int m3_chip_disabled_translation_z = 0x7f070453;
    public static int m3_chip_dragged_translation_z = 0x7f070454;
    public static int m3_chip_elevated_elevation = 0x7f070455;
    public static int m3_chip_hovered_translation_z = 0x7f070456;
    public static int m3_chip_icon_size = 0x7f070457;
    /**
     * A larger jump follows: m3_chip_icon_size is 0x7f070457 and m3_datepicker_elevation is
     * 0x7f070505. Code that sorts or bins these IDs should treat them only as opaque, ordered
     * keys.
     */
    public static int m3_datepicker_elevation = 0x7f070505;
    public static int m3_divider_heavy_thickness = 0x7f070506;
    public static int m3_extended_fab_bottom_padding = 0x7f070507;
    public static int m3_extended_fab_end_padding = 0x7f070508;
    public static int m3_extended_fab_icon_padding = 0x7f070509;
    public static int m3_extended_fab_min_height = 0x7f07050a;
    public static int m3_extended_fab_start_padding = 0x7f07050b;
    public static int m3_extended_fab_top_padding = 0x7f07050c;
    public static int m3_fab_border_width = 0x7f07050d;
    public static int m3_fab_corner_size = 0x7f07050e;
    public static int m3_fab_translation_z_hovered_focused = 0x7f07050f;
    public static int m3_fab_translation_z_pressed = 0x7f070510;
    public static int m3_large_fab_max_image_size = 0x7f070511;
    public static int m3_large_fab_size = 0x7f070512;
    public static int m3_menu_elevation = 0x7f070514;
    public static int m3_navigation_drawer_layout_corner_size = 0x7f070515;
    public static int m3_navigation_item_horizontal_padding = 0x7f070517;
    public static int m3_navigation_item_icon_padding = 0x7f070518;
    public static int m3_navigation_item_shape_inset_bottom = 0x7f070519;
    public static int m3_navigation_item_shape_inset_end = 0x7f07051a;
    public static int m3_navigation_item_shape_inset_start = 0x7f07051b;
    public static int m3_navigation_item_shape_inset_top = 0x7f07051c;
    public static int m3_navigation_item_vertical_padding = 0x7f07051d;
    public static int m3_navigation_menu_divider_horizontal_padding = 0x7f07051e;
    public static int m3_navigation_menu_headline_horizontal_padding = 0x7f07051f;
    public static int m3_navigation_rail_default_width = 0x7f070520;
    public static int m3_navigation_rail_item_active_indicator_height = 0x7f070523;
    public static int m3_navigation_rail_item_active_indicator_margin_horizontal = 0x7f070524;
    public static int m3_navigation_rail_item_active_indicator_width = 0x7f070525;
    public static int m3_navigation_rail_item_min_height = 0x7f070526;
    public static int m3_navigation_rail_item_padding_bottom = 0x7f070527;
    public static int m3_navigation_rail_item_padding_top = 0x7f070529;
    /**
     * The five ripple entries take consecutive IDs 0x7f07052b to 0x7f07052f. As with the highlight
     * and hint entries, the stored value is read through Resources; this class gives only the key.
     */
    public static int m3_ripple_default_alpha = 0x7f07052b;
    public static int m3_ripple_focused_alpha = 0x7f07052c;
    public static int m3_ripple_hovered_alpha = 0x7f07052d;
    public static int m3_ripple_pressed_alpha = 0x7f07052e;
    public static int m3_ripple_selectable_pressed_alpha = 0x7f07052f;
    public static int m3_slider_thumb_elevation = 0x7f070542;
    public static int m3_snackbar_action_text_color_alpha = 0x7f070545;
    public static int m3_snackbar_margin = 0x7f070546;
    /**
     * The six m3_sys_elevation_level IDs are consecutive here, 0x7f070547 to 0x7f07054c. Nothing
     * in the class promises that, so pick the level by its field, for example through an array of
     * the six fields, rather than by adding the level number to level0's ID.
     */
    public static int m3_sys_elevation_level0 = 0x7f070547;
    public static int m3_sys_elevation_level1 = 0x7f070548;
    public static int m3_sys_elevation_level2 = 0x7f070549;
    public static int m3_sys_elevation_level3 = 0x7f07054a;
    public static int m3_sys_elevation_level4 = 0x7f07054b;
    public static int m3_sys_elevation_level5 = 0x7f07054c;
    public static int m3_sys_shape_large_corner_size = 0x7f070571;
    public static int m3_sys_shape_medium_corner_size = 0x7f070572;
    public static int m3_sys_shape_small_corner_size = 0x7f070573;
    public static int m3_sys_state_dragged_state_layer_opacity = 0x7f070574;
    public static int m3_sys_state_focus_state_layer_opacity = 0x7f070575;
    public static int m3_sys_state_hover_state_layer_opacity = 0x7f070576;
    public static int m3_sys_state_pressed_state_layer_opacity = 0x7f070577;
    /**
     * letter_spacing and text_size alternate for each style because "letter" sorts before "text".
     * Within each style size, large, medium and small follow string order, not size order. The
     * fourteen typescale pairs take the unbroken range 0x7f070578 to 0x7f070595.
     */
    public static int m3_sys_typescale_body_large_letter_spacing = 0x7f070578;
    public static int m3_sys_typescale_body_large_text_size = 0x7f070579;
    public static int m3_sys_typescale_body_medium_letter_spacing = 0x7f07057a;
    public static int m3_sys_typescale_body_medium_text_size = 0x7f07057b;
    public static int m3_sys_typescale_body_small_letter_spacing = 0x7f07057c;
    public static int m3_sys_typescale_body_small_text_size = 0x7f07057d;
    public static int m3_sys_typescale_display_large_letter_spacing = 0x7f07057e;
    public static int m3_sys_typescale_display_large_text_size = 0x7f07057f;
    public static int m3_sys_typescale_display_medium_letter_spacing = 0x7f070580;
    public static int m3_sys_typescale_display_medium_text_size = 0x7f070581;
    public static int m3_sys_typescale_display_small_letter_spacing = 0x7f070582;
    public static int m3_sys_typescale_display_small_text_size = 0x7f070583;
    public static int m3_sys_typescale_headline_large_letter_spacing = 0x7f070584;
    public static int m3_sys_typescale_headline_large_text_size = 0x7f070585;
    public static int m3_sys_typescale_headline_medium_letter_spacing = 0x7f070586;
    public static int m3_sys_typescale_headline_medium_text_size = 0x7f070587;
    public static int m3_sys_typescale_headline_small_letter_spacing = 0x7f070588;
    public static int m3_sys_typescale_headline_small_text_size = 0x7f070589;
    public static int m3_sys_typescale_label_large_letter_spacing = 0x7f07058a;
    public static int m3_sys_typescale_label_large_text_size = 0x7f07058b;
    public static int m3_sys_typescale_label_medium_letter_spacing = 0x7f07058c;
    public static int m3_sys_typescale_label_medium_text_size = 0x7f07058d;
    public static int m3_sys_typescale_label_small_letter_spacing = 0x7f07058e;
    public static int m3_sys_typescale_label_small_text_size = 0x7f07058f;
    public static int m3_sys_typescale_title_large_letter_spacing = 0x7f070590;
    public static int m3_sys_typescale_title_large_text_size = 0x7f070591;
    public static int m3_sys_typescale_title_medium_letter_spacing = 0x7f070592;
    public static int m3_sys_typescale_title_medium_text_size = 0x7f070593;
    public static int m3_sys_typescale_title_small_letter_spacing = 0x7f070594;
    public static int m3_sys_typescale_title_small_text_size = 0x7f070595;
    public static int m3_timepicker_display_stroke_width = 0x7f070596;
    public static int m3_timepicker_window_elevation = 0x7f070597;
    /**
     * The material_ group starts at 0x7f0705a7. It follows m3_ because 'a' in "material" outranks
     * '3' at the second character. Gaps recur here, for example 0x7f0705a7 to 0x7f0705a9 and
     * 0x7f0705b0 to 0x7f0705b2.
     */
    public static int material_bottom_sheet_max_width = 0x7f0705a7;
    public static int material_clock_display_padding = 0x7f0705a9;
    public static int material_clock_face_margin_top = 0x7f0705ab;
    public static int material_clock_hand_center_dot_radius = 0x7f0705ac;
    public static int material_clock_hand_padding = 0x7f0705ad;
    public static int material_clock_hand_stroke_width = 0x7f0705ae;
    public static int material_clock_number_text_size = 0x7f0705af;
    public static int material_clock_period_toggle_height = 0x7f0705b0;
    public static int material_clock_period_toggle_margin_left = 0x7f0705b2;
    public static int material_clock_period_toggle_width = 0x7f0705b4;
    public static int material_clock_size = 0x7f0705b5;
    public static int material_cursor_inset_bottom = 0x7f0705b7;
    public static int material_cursor_inset_top = 0x7f0705b8;
    public static int material_cursor_width = 0x7f0705b9;
    public static int material_divider_thickness = 0x7f0705ba;
    public static int material_emphasis_disabled = 0x7f0705bb;
    public static int material_emphasis_disabled_background = 0x7f0705bc;
    public static int material_emphasis_high_type = 0x7f0705bd;
    public static int material_emphasis_medium = 0x7f0705be;
    /**
     * The font_1_3 entries precede font_2_0 because '1' sorts below '2'. Within each pair
     * padding_bottom precedes padding_top because 'b' sorts below 't'.
     */
    public static int material_filled_edittext_font_1_3_padding_bottom = 0x7f0705bf;
    public static int material_filled_edittext_font_1_3_padding_top = 0x7f0705c0;
    public static int material_filled_edittext_font_2_0_padding_bottom = 0x7f0705c1;
    public static int material_filled_edittext_font_2_0_padding_top = 0x7f0705c2;
    public static int material_font_1_3_box_collapsed_padding_top = 0x7f0705c3;
    public static int material_font_2_0_box_collapsed_padding_top = 0x7f0705c4;
    public static int material_helper_text_default_padding_top = 0x7f0705c5;
    public static int material_helper_text_font_1_3_padding_horizontal = 0x7f0705c6;
    public static int material_helper_text_font_1_3_padding_top = 0x7f0705c7;
    public static int material_input_text_to_prefix_suffix_padding = 0x7f0705c8;
    public static int material_text_view_test_line_height = 0x7f0705c9;
    public static int material_text_view_test_line_height_override = 0x7f0705ca;
    public static int material_textinput_default_width = 0x7f0705cb;
    public static int material_textinput_max_width = 0x7f0705cc;
    public static int material_textinput_min_width = 0x7f0705cd;
    public static int material_time_picker_minimum_screen_height = 0x7f0705ce;
    public static int material_time_picker_minimum_screen_width = 0x7f0705cf;
    public static int material_timepicker_dialog_buttons_margin_top = 0x7f0705d0;
    /**
     * The misc_ and motor_ entries close the class, with IDs rising from 0x7f0705ed to 0x7f0705f7.
     * "misc" precedes "motor" because 'i' sorts below 'o', and both follow "material" because 'i'
     * and 'o' outrank 'a'.
     */
    public static int misc_ui_item_dialog_bottom = 0x7f0705ed;
    public static int misc_ui_item_dialog_bottom_text_size = 0x7f0705ee;
    public static int misc_wheeldate_bottom_height = 0x7f0705ef;
    public static int motor_explain_view_margin_right = 0x7f0705f0;
    public static int motor_explain_view_margin_top = 0x7f0705f1;
    public static int motor_rr_setting_home_item_margin_left = 0x7f0705f2;
    public static int motor_rr_setting_home_item_margin_right = 0x7f0705f3;
    public static int motor_setting_item_margin_left_right = 0x7f0705f4;
    public static int motor_setting_item_margin_top_bottom = 0x7f0705f5;
    public static int motor_setting_item_title_padding = 0x7f0705f6;
    /**
     * motor_setting_item_title_size holds the largest ID in the class, 0x7f0705f7. "title_padding"
     * sorts before "title_size" because 'p' sorts below 's'.
     */
    public static int motor_setting_item_title_size = 0x7f0705f7;
}
