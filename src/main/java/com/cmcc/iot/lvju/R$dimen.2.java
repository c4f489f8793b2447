/*
 * Gives each dimension resource name in this group a 32-bit integer identifier, held in a public
 * static int field, so other code can name a dimension through a field instead of a raw number.
 * The class has no methods and no instance state, and callers read the fields directly. The
 * integer is only a key: the platform's resource lookup turns it into a measured size for the
 * device's current configuration. Every value shown starts with 0x7f07, and each field's value is
 * higher than the one before it. That order follows the character order of the names, not any
 * number written inside a name.
 */
package com.cmcc.iot.lvju;

// Static fields that hold dimension resource identifiers, grouped by resource name.
public final class R$dimen {


    /**
     * Each identifier uses the standard Android resource layout. The top byte 0x7f marks the app's
     * own package, the next byte gives the resource type shared by this whole group, and the low
     * 16 bits give the entry index, here 0x05f8. The margin itself is stored in the resource
     * tables, not in this class, and its value may differ per screen configuration.
     */
    public static int motor_setting_margin_top_group_title=0x7f0705f8;
    /**
     * The fields are static but not final, so Java does not treat them as constant expressions. A
     * reference from another class reads the field at run time instead of copying the number into
     * that class. For the same reason a field cannot serve as a case label in a switch statement.
     */
    public static int motor_setting_middle_radio_margin_left_right=0x7f0705f9;
    public static int motor_setting_page_margin_left_right=0x7f0705fa;
    public static int motor_setting_page_second_title_margin_left_right=0x7f0705fb;
    /**
     * A name ending in radius still yields only an identifier. Getting pixels needs a lookup such
     * as getDimensionPixelSize on the platform Resources, which applies the screen density. For
     * example, a value of 8dp at density 2.0 gives 16 pixels.
     */
    public static int motor_setting_plate_bg_circular_radius=0x7f0705fc;
    public static int motor_setting_plate_info_margin_left_right=0x7f0705fd;
    public static int motor_setting_plate_layout_height=0x7f0705fe;
    public static int motor_setting_radio_group_item_margin_right=0x7f0705ff;
    /**
     * The mtrl_ names come after every motor_ name because, in the second character, 'o' sorts
     * before 't'. This is why 0x7f070600 follows motor_setting_radio_group_item_margin_right at
     * 0x7f0705ff.
     */
    public static int mtrl_alert_dialog_background_inset_bottom=0x7f070600;
    public static int mtrl_alert_dialog_background_inset_end=0x7f070601;
    public static int mtrl_alert_dialog_background_inset_start=0x7f070602;
    public static int mtrl_alert_dialog_background_inset_top=0x7f070603;
    public static int mtrl_alert_dialog_picker_background_inset=0x7f070604;
    public static int mtrl_badge_horizontal_edge_offset=0x7f070605;
    public static int mtrl_badge_long_text_horizontal_padding=0x7f070606;
    public static int mtrl_badge_radius=0x7f070607;
    public static int mtrl_badge_text_horizontal_edge_offset=0x7f070609;
    public static int mtrl_badge_text_size=0x7f07060a;
    public static int mtrl_badge_toolbar_action_menu_item_horizontal_offset=0x7f07060b;
    public static int mtrl_badge_toolbar_action_menu_item_vertical_offset=0x7f07060c;
    public static int mtrl_badge_with_text_radius=0x7f07060d;
    /**
     * mtrl_bottomappbar_fabOffsetEndMode sorts before mtrl_bottomappbar_fab_bottom_margin because
     * uppercase 'O' has a lower character code than the underscore. So 0x7f07060f comes before
     * 0x7f070610. Mixed-case names therefore do not follow a case-insensitive order.
     */
    public static int mtrl_bottomappbar_fabOffsetEndMode=0x7f07060f;
    public static int mtrl_bottomappbar_fab_bottom_margin=0x7f070610;
    public static int mtrl_bottomappbar_fab_cradle_margin=0x7f070611;
    public static int mtrl_bottomappbar_fab_cradle_rounded_corner_radius=0x7f070612;
    public static int mtrl_bottomappbar_fab_cradle_vertical_offset=0x7f070613;
    public static int mtrl_bottomappbar_height=0x7f070614;
    public static int mtrl_btn_corner_radius=0x7f070615;
    public static int mtrl_btn_dialog_btn_min_width=0x7f070616;
    public static int mtrl_btn_disabled_elevation=0x7f070617;
    public static int mtrl_btn_disabled_z=0x7f070618;
    public static int mtrl_btn_elevation=0x7f070619;
    public static int mtrl_btn_focused_z=0x7f07061a;
    public static int mtrl_btn_hovered_z=0x7f07061b;
    public static int mtrl_btn_icon_btn_padding_left=0x7f07061c;
    public static int mtrl_btn_icon_padding=0x7f07061d;
    public static int mtrl_btn_inset=0x7f07061e;
    /**
     * This letter-spacing entry sits in the same dimension group as the paddings and sizes around
     * it. Its identifier tells nothing about the unit of the stored value; only the resource
     * definition fixes that.
     */
    public static int mtrl_btn_letter_spacing=0x7f07061f;
    public static int mtrl_btn_max_width=0x7f070620;
    public static int mtrl_btn_padding_bottom=0x7f070621;
    public static int mtrl_btn_padding_left=0x7f070622;
    public static int mtrl_btn_padding_right=0x7f070623;
    public static int mtrl_btn_padding_top=0x7f070624;
    public static int mtrl_btn_pressed_z=0x7f070625;
    public static int mtrl_btn_snackbar_margin_horizontal=0x7f070626;
    public static int mtrl_btn_stroke_size=0x7f070627;
    public static int mtrl_btn_text_btn_icon_padding=0x7f070628;
    public static int mtrl_btn_text_btn_padding_left=0x7f070629;
    public static int mtrl_btn_text_btn_padding_right=0x7f07062a;
    public static int mtrl_btn_text_size=0x7f07062b;
    public static int mtrl_btn_z=0x7f07062c;
    public static int mtrl_calendar_action_confirm_button_min_width=0x7f07062d;
    public static int mtrl_calendar_action_height=0x7f07062e;
    public static int mtrl_calendar_action_padding=0x7f07062f;
    public static int mtrl_calendar_bottom_padding=0x7f070630;
    public static int mtrl_calendar_content_padding=0x7f070631;
    public static int mtrl_calendar_day_corner=0x7f070632;
    /**
     * mtrl_calendar_day_width comes before mtrl_calendar_days_of_week_height because the
     * underscore after "day" sorts before 's'. Code that expects related fields to sit next to
     * each other must allow for this kind of interleaving.
     */
    public static int mtrl_calendar_day_height=0x7f070633;
    public static int mtrl_calendar_day_horizontal_padding=0x7f070634;
    public static int mtrl_calendar_day_today_stroke=0x7f070635;
    public static int mtrl_calendar_day_vertical_padding=0x7f070636;
    public static int mtrl_calendar_day_width=0x7f070637;
    public static int mtrl_calendar_days_of_week_height=0x7f070638;
    public static int mtrl_calendar_dialog_background_inset=0x7f070639;
    public static int mtrl_calendar_header_content_padding=0x7f07063a;
    public static int mtrl_calendar_header_content_padding_fullscreen=0x7f07063b;
    public static int mtrl_calendar_header_divider_thickness=0x7f07063c;
    public static int mtrl_calendar_header_height=0x7f07063d;
    public static int mtrl_calendar_header_height_fullscreen=0x7f07063e;
    public static int mtrl_calendar_header_selection_line_height=0x7f07063f;
    public static int mtrl_calendar_header_text_padding=0x7f070640;
    public static int mtrl_calendar_header_toggle_margin_bottom=0x7f070641;
    public static int mtrl_calendar_header_toggle_margin_top=0x7f070642;
    public static int mtrl_calendar_landscape_header_width=0x7f070643;
    public static int mtrl_calendar_maximum_default_fullscreen_minor_axis=0x7f070644;
    public static int mtrl_calendar_month_horizontal_padding=0x7f070645;
    public static int mtrl_calendar_month_vertical_padding=0x7f070646;
    public static int mtrl_calendar_navigation_bottom_padding=0x7f070647;
    public static int mtrl_calendar_navigation_height=0x7f070648;
    public static int mtrl_calendar_navigation_top_padding=0x7f070649;
    public static int mtrl_calendar_pre_l_text_clip_padding=0x7f07064a;
    public static int mtrl_calendar_selection_baseline_to_top_fullscreen=0x7f07064b;
    public static int mtrl_calendar_selection_text_baseline_to_bottom=0x7f07064c;
    public static int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen=0x7f07064d;
    public static int mtrl_calendar_selection_text_baseline_to_top=0x7f07064e;
    public static int mtrl_calendar_text_input_padding_top=0x7f07064f;
    public static int mtrl_calendar_title_baseline_to_top=0x7f070650;
    public static int mtrl_calendar_title_baseline_to_top_fullscreen=0x7f070651;
    public static int mtrl_calendar_year_corner=0x7f070652;
    public static int mtrl_calendar_year_height=0x7f070653;
    public static int mtrl_calendar_year_horizontal_padding=0x7f070654;
    public static int mtrl_calendar_year_vertical_padding=0x7f070655;
    public static int mtrl_calendar_year_width=0x7f070656;
    public static int mtrl_card_checked_icon_margin=0x7f070657;
    public static int mtrl_card_checked_icon_size=0x7f070658;
    public static int mtrl_card_corner_radius=0x7f070659;
    public static int mtrl_card_dragged_z=0x7f07065a;
    public static int mtrl_card_elevation=0x7f07065b;
    public static int mtrl_card_spacing=0x7f07065c;
    public static int mtrl_chip_pressed_translation_z=0x7f07065d;
    public static int mtrl_chip_text_size=0x7f07065e;
    public static int mtrl_edittext_rectangle_top_offset=0x7f07065f;
    public static int mtrl_exposed_dropdown_menu_popup_elevation=0x7f070660;
    public static int mtrl_exposed_dropdown_menu_popup_vertical_offset=0x7f070661;
    public static int mtrl_exposed_dropdown_menu_popup_vertical_padding=0x7f070662;
    public static int mtrl_extended_fab_bottom_padding=0x7f070663;
    public static int mtrl_extended_fab_corner_radius=0x7f070664;
    public static int mtrl_extended_fab_disabled_elevation=0x7f070665;
    public static int mtrl_extended_fab_disabled_translation_z=0x7f070666;
    public static int mtrl_extended_fab_elevation=0x7f070667;
    public static int mtrl_extended_fab_end_padding=0x7f070668;
    public static int mtrl_extended_fab_end_padding_icon=0x7f070669;
    public static int mtrl_extended_fab_icon_size=0x7f07066a;
    public static int mtrl_extended_fab_icon_text_spacing=0x7f07066b;
    public static int mtrl_extended_fab_min_height=0x7f07066c;
    public static int mtrl_extended_fab_min_width=0x7f07066d;
    public static int mtrl_extended_fab_start_padding=0x7f07066e;
    public static int mtrl_extended_fab_start_padding_icon=0x7f07066f;
    public static int mtrl_extended_fab_top_padding=0x7f070670;
    public static int mtrl_extended_fab_translation_z_base=0x7f070671;
    public static int mtrl_extended_fab_translation_z_hovered_focused=0x7f070672;
    public static int mtrl_extended_fab_translation_z_pressed=0x7f070673;
    public static int mtrl_fab_elevation=0x7f070674;
    public static int mtrl_fab_min_touch_target=0x7f070675;
    public static int mtrl_fab_translation_z_hovered_focused=0x7f070676;
    public static int mtrl_fab_translation_z_pressed=0x7f070677;
    /**
     * Although these four names end in _alpha, they are identifiers in the same dimension group as
     * the margins nearby. They are fetched with the same dimension lookups, and their identifiers
     * run consecutively from 0x7f070678 to 0x7f07067b.
     */
    public static int mtrl_high_ripple_default_alpha=0x7f070678;
    public static int mtrl_high_ripple_focused_alpha=0x7f070679;
    public static int mtrl_high_ripple_hovered_alpha=0x7f07067a;
    public static int mtrl_high_ripple_pressed_alpha=0x7f07067b;
    public static int mtrl_large_touch_target=0x7f07067c;
    public static int mtrl_low_ripple_default_alpha=0x7f07067d;
    public static int mtrl_low_ripple_focused_alpha=0x7f07067e;
    public static int mtrl_low_ripple_hovered_alpha=0x7f07067f;
    public static int mtrl_low_ripple_pressed_alpha=0x7f070680;
    public static int mtrl_min_touch_target_size=0x7f070681;
    public static int mtrl_navigation_bar_item_default_icon_size=0x7f070682;
    public static int mtrl_navigation_bar_item_default_margin=0x7f070683;
    public static int mtrl_navigation_elevation=0x7f070684;
    public static int mtrl_navigation_item_horizontal_padding=0x7f070685;
    public static int mtrl_navigation_item_icon_padding=0x7f070686;
    public static int mtrl_navigation_item_icon_size=0x7f070687;
    public static int mtrl_navigation_item_shape_horizontal_margin=0x7f070688;
    public static int mtrl_navigation_item_shape_vertical_margin=0x7f070689;
    public static int mtrl_navigation_rail_active_text_size=0x7f07068a;
    public static int mtrl_navigation_rail_compact_width=0x7f07068b;
    public static int mtrl_navigation_rail_default_width=0x7f07068c;
    public static int mtrl_navigation_rail_elevation=0x7f07068d;
    public static int mtrl_navigation_rail_icon_margin=0x7f07068e;
    public static int mtrl_navigation_rail_icon_size=0x7f07068f;
    public static int mtrl_navigation_rail_margin=0x7f070690;
    public static int mtrl_navigation_rail_text_bottom_margin=0x7f070691;
    public static int mtrl_navigation_rail_text_size=0x7f070692;
    /**
     * The unsuffixed name comes before its _extra_small, _medium and _small variants because a
     * name that is a prefix of a longer one sorts first. The same rule places
     * mtrl_progress_circular_size at 0x7f070698, ahead of its sized variants.
     */
    public static int mtrl_progress_circular_inset=0x7f070693;
    public static int mtrl_progress_circular_inset_extra_small=0x7f070694;
    public static int mtrl_progress_circular_inset_medium=0x7f070695;
    public static int mtrl_progress_circular_inset_small=0x7f070696;
    public static int mtrl_progress_circular_radius=0x7f070697;
    public static int mtrl_progress_circular_size=0x7f070698;
    public static int mtrl_progress_circular_size_extra_small=0x7f070699;
    public static int mtrl_progress_circular_size_medium=0x7f07069a;
    public static int mtrl_progress_circular_size_small=0x7f07069b;
    public static int mtrl_progress_circular_track_thickness_extra_small=0x7f07069c;
    public static int mtrl_progress_circular_track_thickness_medium=0x7f07069d;
    public static int mtrl_progress_circular_track_thickness_small=0x7f07069e;
    public static int mtrl_progress_indicator_full_rounded_corner_radius=0x7f07069f;
    public static int mtrl_progress_track_thickness=0x7f0706a0;
    /**
     * The order large, medium, small is alphabetical, not by size. Neighbouring identifiers
     * therefore say nothing about how the stored corner sizes compare with each other.
     */
    public static int mtrl_shape_corner_size_large_component=0x7f0706a1;
    public static int mtrl_shape_corner_size_medium_component=0x7f0706a2;
    public static int mtrl_shape_corner_size_small_component=0x7f0706a3;
    public static int mtrl_slider_halo_radius=0x7f0706a4;
    public static int mtrl_slider_label_padding=0x7f0706a5;
    public static int mtrl_slider_label_radius=0x7f0706a6;
    public static int mtrl_slider_label_square_side=0x7f0706a7;
    public static int mtrl_slider_thumb_elevation=0x7f0706a8;
    /**
     * The slider fields stay in character order: halo, label_padding, label_radius,
     * label_square_side, thumb_elevation, thumb_radius, and then the track fields below.
     */
    public static int mtrl_slider_thumb_radius=0x7f0706a9;

    public static int mtrl_slider_track_height=0x7f0706ab;
    public static int mtrl_slider_track_side_padding=0x7f0706ac;
    public static int mtrl_slider_track_top=0x7f0706ad;
    public static int mtrl_slider_widget_height=0x7f0706ae;
    public static int mtrl_snackbar_action_text_color_alpha=0x7f0706af;
    public static int mtrl_snackbar_background_corner_radius=0x7f0706b0;
    public static int mtrl_snackbar_background_overlay_color_alpha=0x7f0706b1;
    public static int mtrl_snackbar_margin=0x7f0706b2;
    public static int mtrl_snackbar_message_margin_horizontal=0x7f0706b3;
    public static int mtrl_snackbar_padding_horizontal=0x7f0706b4;

    public static int mtrl_switch_thumb_elevation=0x7f0706b6;

    /**
     * The textinput fields continue the same ordering. corner_radius_medium comes before
     * corner_radius_small, and stroke_width_default comes before stroke_width_focused, purely by
     * the letters that differ.
     */
    public static int mtrl_textinput_box_corner_radius_medium=0x7f0706bb;
    public static int mtrl_textinput_box_corner_radius_small=0x7f0706bc;
    public static int mtrl_textinput_box_label_cutout_padding=0x7f0706bd;
    public static int mtrl_textinput_box_stroke_width_default=0x7f0706be;
    public static int mtrl_textinput_box_stroke_width_focused=0x7f0706bf;
    public static int mtrl_textinput_counter_margin_start=0x7f0706c0;
    public static int mtrl_textinput_end_icon_margin_start=0x7f0706c1;
    public static int mtrl_textinput_outline_box_expanded_padding=0x7f0706c2;
    public static int mtrl_textinput_start_icon_margin_end=0x7f0706c3;
    public static int mtrl_toolbar_default_height=0x7f0706c4;
    /**
     * The camelCase tooltip names sort by their lowercase prefixes here. arrowSize, cornerSize,
     * minHeight, minWidth and padding are in plain alphabetical order, taking identifiers
     * 0x7f0706c5 to 0x7f0706c9.
     */
    public static int mtrl_tooltip_arrowSize=0x7f0706c5;
    public static int mtrl_tooltip_cornerSize=0x7f0706c6;
    public static int mtrl_tooltip_minHeight=0x7f0706c7;
    public static int mtrl_tooltip_minWidth=0x7f0706c8;
    public static int mtrl_tooltip_padding=0x7f0706c9;
    public static int mtrl_transition_shared_axis_slide_distance=0x7f0706ca;

    /**
     * The navi_dimens_ names follow the pattern navi_dimens_<N>dp, but the number is compared as
     * text, one character at a time. 0dp comes first, then 1000dp through 1024dp follow, because
     * '0' sorts before '1'.
     */
    public static int navi_dimens_0dp=0x7f0706ee;
    public static int navi_dimens_1000dp=0x7f0706ef;
    public static int navi_dimens_1001dp=0x7f0706f0;
    public static int navi_dimens_1002dp=0x7f0706f1;
    public static int navi_dimens_1003dp=0x7f0706f2;
    public static int navi_dimens_1004dp=0x7f0706f3;
    public static int navi_dimens_1005dp=0x7f0706f4;
    public static int navi_dimens_1006dp=0x7f0706f5;
    public static int navi_dimens_1007dp=0x7f0706f6;
    public static int navi_dimens_1008dp=0x7f0706f7;
    public static int navi_dimens_1009dp=0x7f0706f8;
    /**
     * navi_dimens_100dp comes after navi_dimens_1009dp, at 0x7f0706f9, because the digit '9' sorts
     * before the letter 'd'. The identifier for N dp therefore cannot be worked out as a fixed
     * base plus N. Code must name each field rather than compute an index into this range.
     */
    public static int navi_dimens_100dp=0x7f0706f9;
    public static int navi_dimens_1010dp=0x7f0706fa;
    public static int navi_dimens_1011dp=0x7f0706fb;
    public static int navi_dimens_1012dp=0x7f0706fc;
    public static int navi_dimens_1013dp=0x7f0706fd;
    public static int navi_dimens_1014dp=0x7f0706fe;
    public static int navi_dimens_1015dp=0x7f0706ff;
    public static int navi_dimens_1016dp=0x7f070700;
    public static int navi_dimens_1017dp=0x7f070701;
    public static int navi_dimens_1018dp=0x7f070702;
    public static int navi_dimens_1019dp=0x7f070703;
    /**
     * The same rule places navi_dimens_101dp at 0x7f070704, right after 1019dp at 0x7f070703 and
     * before 1020dp.
     */
    public static int navi_dimens_101dp=0x7f070704;
    public static int navi_dimens_1020dp=0x7f070705;
    public static int navi_dimens_1021dp=0x7f070706;
    public static int navi_dimens_1022dp=0x7f070707;
    public static int navi_dimens_1023dp=0x7f070708;
    public static int navi_dimens_1024dp=0x7f070709;
    /**
     * After the four-digit names end with 1024dp, the three-digit names from 102dp run in numeric
     * order. No longer name shares their prefix until the next two-digit name.
     */
    public static int navi_dimens_102dp=0x7f07070a;
    public static int navi_dimens_103dp=0x7f07070b;
    public static int navi_dimens_104dp=0x7f07070c;
    public static int navi_dimens_105dp=0x7f07070d;
    public static int navi_dimens_106dp=0x7f07070e;
    public static int navi_dimens_107dp=0x7f07070f;
    public static int navi_dimens_108dp=0x7f070710;
    public static int navi_dimens_109dp=0x7f070711;
    /**
     * navi_dimens_10dp follows navi_dimens_109dp, at 0x7f070712. Each two-digit name comes
     * straight after the last three-digit name that starts with the same digits.
     */
    public static int navi_dimens_10dp=0x7f070712;
    public static int navi_dimens_110dp=0x7f070713;
    public static int navi_dimens_111dp=0x7f070714;
    public static int navi_dimens_112dp=0x7f070715;
    public static int navi_dimens_113dp=0x7f070716;
    public static int navi_dimens_114dp=0x7f070717;
    public static int navi_dimens_115dp=0x7f070718;
    public static int navi_dimens_116dp=0x7f070719;
    public static int navi_dimens_117dp=0x7f07071a;
    public static int navi_dimens_118dp=0x7f07071b;
    public static int navi_dimens_119dp=0x7f07071c;
    /**
     * 11dp follows 119dp in the same way: 0x7f07071c for 119dp, then 0x7f07071d for 11dp.
     */
    public static int navi_dimens_11dp=0x7f07071d;
    public static int navi_dimens_120dp=0x7f07071e;
    public static int navi_dimens_121dp=0x7f07071f;
    public static int navi_dimens_122dp=0x7f070720;
    public static int navi_dimens_123dp=0x7f070721;
    public static int navi_dimens_124dp=0x7f070722;
    public static int navi_dimens_125dp=0x7f070723;
    public static int navi_dimens_126dp=0x7f070724;
    public static int navi_dimens_127dp=0x7f070725;
    public static int navi_dimens_128dp=0x7f070726;
    public static int navi_dimens_129dp=0x7f070727;
    /**
     * 12dp, at 0x7f070728, closes the run of names that begin with "12", just as 10dp and 11dp
     * close theirs.
     */
    public static int navi_dimens_12dp=0x7f070728;
    public static int navi_dimens_130dp=0x7f070729;
    public static int navi_dimens_131dp=0x7f07072a;
    public static int navi_dimens_132dp=0x7f07072b;
    public static int navi_dimens_133dp=0x7f07072c;
    public static int navi_dimens_134dp=0x7f07072d;
    public static int navi_dimens_135dp=0x7f07072e;
    public static int navi_dimens_136dp=0x7f07072f;
    public static int navi_dimens_137dp=0x7f070730;
    public static int navi_dimens_138dp=0x7f070731;
    public static int navi_dimens_139dp=0x7f070732;
    public static int navi_dimens_13dp=0x7f070733;
    public static int navi_dimens_140dp=0x7f070734;
    public static int navi_dimens_141dp=0x7f070735;
    public static int navi_dimens_142dp=0x7f070736;
    public static int navi_dimens_143dp=0x7f070737;
    public static int navi_dimens_144dp=0x7f070738;
    public static int navi_dimens_145dp=0x7f070739;
    public static int navi_dimens_146dp=0x7f07073a;
    public static int navi_dimens_147dp=0x7f07073b;
    public static int navi_dimens_148dp=0x7f07073c;
    public static int navi_dimens_149dp=0x7f07073d;
    public static int navi_dimens_14dp=0x7f07073e;
    public static int navi_dimens_150dp=0x7f07073f;
    public static int navi_dimens_151dp=0x7f070740;
    public static int navi_dimens_152dp=0x7f070741;
    public static int navi_dimens_153dp=0x7f070742;
    public static int navi_dimens_154dp=0x7f070743;
    public static int navi_dimens_155dp=0x7f070744;
    public static int navi_dimens_156dp=0x7f070745;
    public static int navi_dimens_157dp=0x7f070746;
    public static int navi_dimens_158dp=0x7f070747;
    public static int navi_dimens_159dp=0x7f070748;
    /**
     * Starting from 15dp at 0x7f070749, a one-digit step in the name is still several identifiers
     * away. For example, 15dp and 16dp are 0x7f070749 and 0x7f070754, eleven entries apart.
     */
    public static int navi_dimens_15dp=0x7f070749;
    public static int navi_dimens_160dp=0x7f07074a;
    public static int navi_dimens_161dp=0x7f07074b;
    public static int navi_dimens_162dp=0x7f07074c;
    public static int navi_dimens_163dp=0x7f07074d;
    public static int navi_dimens_164dp=0x7f07074e;
    public static int navi_dimens_165dp=0x7f07074f;
    public static int navi_dimens_166dp=0x7f070750;
    public static int navi_dimens_167dp=0x7f070751;
    public static int navi_dimens_168dp=0x7f070752;
    public static int navi_dimens_169dp=0x7f070753;
    public static int navi_dimens_16dp=0x7f070754;
    public static int navi_dimens_170dp=0x7f070755;
    public static int navi_dimens_171dp=0x7f070756;
    public static int navi_dimens_172dp=0x7f070757;
    public static int navi_dimens_173dp=0x7f070758;
    public static int navi_dimens_174dp=0x7f070759;
    public static int navi_dimens_175dp=0x7f07075a;
    public static int navi_dimens_176dp=0x7f07075b;
    public static int navi_dimens_177dp=0x7f07075c;
    public static int navi_dimens_178dp=0x7f07075d;
    public static int navi_dimens_179dp=0x7f07075e;
    public static int navi_dimens_17dp=0x7f07075f;
    public static int navi_dimens_180dp=0x7f070760;
    public static int navi_dimens_181dp=0x7f070761;
    public static int navi_dimens_182dp=0x7f070762;
    public static int navi_dimens_183dp=0x7f070763;
    public static int navi_dimens_184dp=0x7f070764;
    public static int navi_dimens_185dp=0x7f070765;
    public static int navi_dimens_186dp=0x7f070766;
    public static int navi_dimens_187dp=0x7f070767;
    public static int navi_dimens_188dp=0x7f070768;
    public static int navi_dimens_189dp=0x7f070769;
    public static int navi_dimens_18dp=0x7f07076a;
    public static int navi_dimens_190dp=0x7f07076b;
    public static int navi_dimens_191dp=0x7f07076c;
    public static int navi_dimens_192dp=0x7f07076d;
    public static int navi_dimens_193dp=0x7f07076e;
    public static int navi_dimens_194dp=0x7f07076f;
    public static int navi_dimens_195dp=0x7f070770;
    public static int navi_dimens_196dp=0x7f070771;
    public static int navi_dimens_197dp=0x7f070772;
    public static int navi_dimens_198dp=0x7f070773;
    public static int navi_dimens_199dp=0x7f070774;
    public static int navi_dimens_19dp=0x7f070775;
    /**
     * navi_dimens_1dp, at 0x7f070776, comes only after every name that starts with 1 followed by
     * another digit, ending with 19dp at 0x7f070775. In identifier order, 1dp is far from 0dp even
     * though the two sizes are numerically adjacent.
     */
    public static int navi_dimens_1dp=0x7f070776;
    /**
     * navi_dimens_200dp follows 1dp because the first character after the prefix changes from '1'
     * to '2'. This opens the block of names that begin with 2.
     */
    public static int navi_dimens_200dp=0x7f070777;
    public static int navi_dimens_201dp=0x7f070778;
    public static int navi_dimens_202dp=0x7f070779;
    public static int navi_dimens_203dp=0x7f07077a;
    public static int navi_dimens_204dp=0x7f07077b;
    public static int navi_dimens_205dp=0x7f07077c;
    public static int navi_dimens_206dp=0x7f07077d;
    public static int navi_dimens_207dp=0x7f07077e;
    /**
     * From navi_dimens_200dp at 0x7f070777 to this field at 0x7f07077f, the identifiers step by
     * one per field: nine fields over nine consecutive values, with no other name sorting between
     * them.
     */
    public static int navi_dimens_208dp=0x7f07077f;

}
