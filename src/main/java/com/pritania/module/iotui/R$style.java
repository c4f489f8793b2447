/*
 * Gives integer handles to style and theme resources: the IOTUI theme family, text and button
 * styles, the top bar, the bottom sheet, dialogs and two picker animation styles.
 */
package com.pritania.module.iotui;

public final class R$style {
    public static int IOTBottomSheet = 2132017554;
    public static int IOTUI = 2132017555;
    public static int IOTUI_BigTitleStyle = 2132017556;
    public static int IOTUI_BorderRoundButton = 2132017557;
    /**
     * IOTUI_CaptchaEditTextStyle is a style handle (2132017558), while
     * R$attr.IOTUICaptchaEditTextStyle (2130968580) is the attribute that can point at a style.
     */
    public static int IOTUI_CaptchaEditTextStyle = 2132017558;
    public static int IOTUI_Compat = 2132017559;
    public static int IOTUI_Compat_NoActionBar = 2132017560;
    public static int IOTUI_ContentTextStyle = 2132017561;
    public static int IOTUI_DigitalTextStyle = 2132017562;
    public static int IOTUI_EdityTextStyle = 2132017563;
    public static int IOTUI_FirstLevelContentTextStyle = 2132017564;
    public static int IOTUI_MapPanelTextStyle = 2132017565;
    public static int IOTUI_RoundButtonCust1 = 2132017566;
    public static int IOTUI_RoundButtonCust2 = 2132017567;
    public static int IOTUI_SecondLevelContentTextStyle = 2132017568;
    public static int IOTUI_SecondLevelTitleTextStyle = 2132017569;
    public static int IOTUI_TopBar = 2132017570;
    public static int IOTUI_UnitTextSmallStyle = 2132017571;
    public static int custom_dialog2 = 2132018594;
    public static int dialog = 2132018597;
    /**
     * These two styles are named after the scale and slide pairs in R$anim. Which animations they
     * reference is set in the resources, not here.
     */
    public static int picker_view_scale_anim = 2132018761;
    public static int picker_view_slide_anim = 2132018762;
}
