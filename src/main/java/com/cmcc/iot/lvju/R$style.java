/*
 * Maps each named style to a fixed integer identifier, so code elsewhere can refer to a style by
 * field name rather than by its number. Every entry is a public static int field with no logic,
 * and nothing here reads or changes the values.
 */
package com.cmcc.iot.lvju;

/**
 * Fields are declared in ASCII name order, not value order, so a field's position says nothing
 * about its value and a new entry goes wherever its name sorts.
 */
public final class R$style {
    /**
     * The fields are not final, so they are not compile-time constants: they cannot serve as
     * switch case labels, and any code may reassign them at run time.
     */
    public static int APPRoundButton = 2132017156;
    public static int APPTopBar = 2132017157;
    /**
     * Values are not consecutive: APPTopBar is 2132017157 but the next name, AlertDialogStyle, is
     * 2132017162, so no identifier may be worked out by adding an offset to another.
     */
    public static int AlertDialogStyle = 2132017162;
    public static int AppGoTheme = 2132017175;
    public static int BottomDialogAnimation = 2132017479;
    public static int BottomDialogStyle = 2132017480;
    public static int ChooseDialogStyle = 2132017497;
    public static int CustomRatingBar = 2132017499;
    public static int FromBottomAnimation = 2132017545;
    /**
     * IOTUICaptchaEditTextStyle sorts before IOTUI_BigTitleStyle because 'C' comes before '_',
     * even though its value, 2132017572, is larger than the 2132017556 that follows.
     */
    public static int IOTUICaptchaEditTextStyle = 2132017572;
    public static int IOTUI_BigTitleStyle = 2132017556;
    public static int IOTUI_BorderRoundButton = 2132017557;
    public static int IOTUI_ContentTextStyle = 2132017561;
    public static int IOTUI_DigitalTextStyle = 2132017562;
    public static int IOTUI_FirstLevelContentTextStyle = 2132017564;
    public static int IOTUI_MapPanelTextStyle = 2132017565;
    public static int IOTUI_RoundButtonCust1 = 2132017566;
    public static int IOTUI_RoundButtonCust2 = 2132017567;
    public static int IOTUI_SecondLevelContentTextStyle = 2132017568;
    public static int IOTUI_SecondLevelTitleTextStyle = 2132017569;
    public static int IOTUI_TopBar = 2132017570;
    public static int IOTUI_UnitTextSmallStyle = 2132017571;
    public static int MonthButtonStyle = 2132017604;
    public static int PopupWindowAnimation = 2132017668;
    public static int QMUI_Dialog_Title = 2132017701;
    public static int ScreenDialogStyle = 2132017748;
    public static int TextDefault = 2132017944;
    /**
     * ThemeOverlay names sort ahead of the Theme_ names because 'O' precedes '_', which is why
     * values drop from 2132018099 back to 2132017960 on the following lines.
     */
    public static int ThemeOverlay_AppCompat_DayNight = 2132018064;
    public static int ThemeOverlay_Material3_DynamicColors_DayNight = 2132018099;
    public static int Theme_AppCompat_DayNight = 2132017960;
    public static int Theme_AppCompat_DayNight_DarkActionBar = 2132017961;
    public static int Theme_AppCompat_DayNight_Dialog = 2132017962;
    /**
     * DialogWhenLarge is listed ahead of Dialog_Alert and Dialog_MinWidth for the same sorting
     * reason, while its value 2132017965 is two above Dialog_Alert's 2132017963; the same pattern
     * recurs in the Material3 and MaterialComponents groups below.
     */
    public static int Theme_AppCompat_DayNight_DialogWhenLarge = 2132017965;
    public static int Theme_AppCompat_DayNight_Dialog_Alert = 2132017963;
    public static int Theme_AppCompat_DayNight_Dialog_MinWidth = 2132017964;
    public static int Theme_AppCompat_DayNight_NoActionBar = 2132017966;
    public static int Theme_Material3_DayNight = 2132017994;
    public static int Theme_Material3_DayNight_BottomSheetDialog = 2132017995;
    public static int Theme_Material3_DayNight_Dialog = 2132017996;
    public static int Theme_Material3_DayNight_DialogWhenLarge = 2132017999;
    public static int Theme_Material3_DayNight_Dialog_Alert = 2132017997;
    public static int Theme_Material3_DayNight_Dialog_MinWidth = 2132017998;
    public static int Theme_Material3_DayNight_NoActionBar = 2132018000;
    public static int Theme_Material3_DynamicColors_DayNight = 2132018003;
    public static int Theme_MaterialComponents_DayNight = 2132018017;
    public static int Theme_MaterialComponents_DayNight_BottomSheetDialog = 2132018018;
    public static int Theme_MaterialComponents_DayNight_Bridge = 2132018019;
    public static int Theme_MaterialComponents_DayNight_DarkActionBar = 2132018020;
    public static int Theme_MaterialComponents_DayNight_DarkActionBar_Bridge = 2132018021;
    public static int Theme_MaterialComponents_DayNight_Dialog = 2132018022;
    public static int Theme_MaterialComponents_DayNight_DialogWhenLarge = 2132018030;
    public static int Theme_MaterialComponents_DayNight_Dialog_Alert = 2132018023;
    public static int Theme_MaterialComponents_DayNight_Dialog_Alert_Bridge = 2132018024;
    public static int Theme_MaterialComponents_DayNight_Dialog_Bridge = 2132018025;
    public static int Theme_MaterialComponents_DayNight_Dialog_FixedSize = 2132018026;
    public static int Theme_MaterialComponents_DayNight_Dialog_FixedSize_Bridge = 2132018027;
    public static int Theme_MaterialComponents_DayNight_Dialog_MinWidth = 2132018028;
    public static int Theme_MaterialComponents_DayNight_Dialog_MinWidth_Bridge = 2132018029;
    public static int Theme_MaterialComponents_DayNight_NoActionBar = 2132018031;
    public static int Theme_MaterialComponents_DayNight_NoActionBar_Bridge = 2132018032;
    public static int Widget_MaterialComponents_ActionBar_PrimarySurface = 2132018429;
    public static int Widget_MaterialComponents_AppBarLayout_PrimarySurface = 2132018434;
    public static int Widget_MaterialComponents_BottomAppBar_PrimarySurface = 2132018443;
    public static int Widget_MaterialComponents_BottomNavigationView_PrimarySurface = 2132018446;
    public static int Widget_MaterialComponents_NavigationRailView_PrimarySurface = 2132018511;
    public static int Widget_MaterialComponents_TabLayout_PrimarySurface = 2132018525;
    public static int Widget_MaterialComponents_Toolbar_PrimarySurface = 2132018551;
    public static int common_button = 2132018576;
    public static int common_et_input_14_222222 = 2132018577;
    public static int common_layout_width_height_0w = 2132018578;
    public static int common_layout_width_height_fw = 2132018579;
    public static int common_layout_width_height_mm = 2132018580;
    public static int common_layout_width_height_ww = 2132018581;
    public static int common_line_horizontal = 2132018583;
    /**
     * The value 2132018582, which lies between common_line_horizontal and common_line_horizontal1,
     * belongs to no field here, another reason not to assume a dense range.
     */
    public static int common_line_horizontal1 = 2132018584;
    public static int common_operation_item_right = 2132018585;
    public static int common_operation_item_right_edit = 2132018586;
    public static int common_operation_item_text_style = 2132018587;
    public static int common_page = 2132018588;
    public static int common_page_linear_vertical = 2132018589;
    public static int common_tv_14sp_333333 = 2132018590;
    public static int common_tv_16sp_333333 = 2132018591;
    public static int device_edit_line_horizontal = 2132018595;
    public static int device_mineInfo_item_Style = 2132018596;
    public static int dialog = 2132018597;
    public static int float_dialog = 2132018626;
    public static int model_section_header = 2132018700;
    public static int radio_btn_style = 2132018771;
    public static int setting_alarm_option_checkbox_style = 2132018774;
    public static int setting_alarm_option_text_style = 2132018775;
    public static int setting_option_checkbox_nopadding_style = 2132018777;
    public static int views_alert_dialog = 2132018816;

    /**
     * The constructor is empty; every member is static, so an instance holds no state and none is
     * needed to read a value.
     */
    public R$style() {
    }
}
