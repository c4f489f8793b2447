/*
 * Maps each custom XML attribute of this UI module to an integer handle. R$styleable repeats these
 * handles in its per-widget arrays so that attribute values can be read by index. The fields are
 * public static but not final, so they are not compile-time constants and cannot be switch case
 * labels.
 */
package com.pritania.module.iotui;

public final class R$attr {
    /**
     * The three Style attributes are theme-level handles for a widget's default style. They appear
     * in none of the R$styleable arrays.
     */
    public static int IOTUICaptchaEditTextStyle = 2130968580;
    public static int IOTUIEditTextStyle = 2130968581;
    public static int IOTUITopBarStyle = 2130968582;
    /**
     * These six captcha handles run consecutively from 2130969429 to 2130969434 and appear in that
     * order in R$styleable.IOTUICaptchaEditText, so bottomLineHeight is read at index 0 and
     * selectedBackgroundColor at index 5.
     */
    public static int iotui_captchaEdit_bottomLineHeight = 2130969429;
    public static int iotui_captchaEdit_bottomLineNormalColor = 2130969430;
    public static int iotui_captchaEdit_bottomLineSelectedColor = 2130969431;
    public static int iotui_captchaEdit_figures = 2130969432;
    public static int iotui_captchaEdit_margin = 2130969433;
    public static int iotui_captchaEdit_selectedBackgroundColor = 2130969434;
    /**
     * The count-down handles are not contiguous: iotui_enableCountDown (2130969447) comes after
     * the edit-text handles, yet it is the fifth entry of R$styleable.IOTUICountDownButton and is
     * read at index 4.
     */
    public static int iotui_cdFinishText = 2130969435;
    public static int iotui_countDown = 2130969436;
    public static int iotui_countDownFormat = 2130969437;
    public static int iotui_countDownInterval = 2130969438;
    /**
     * iotui_dialog_content_text_color sits among the count-down values but belongs to no
     * R$styleable array.
     */
    public static int iotui_dialog_content_text_color = 2130969439;
    /**
     * The seven edit-text handles, 2130969440 to 2130969446, form R$styleable.IOTUIEditText in
     * this order.
     */
    public static int iotui_edittext_clearDrawable = 2130969440;
    public static int iotui_edittext_disableClear = 2130969441;
    public static int iotui_edittext_disableEmoji = 2130969442;
    public static int iotui_edittext_disableTogglePwdDrawable = 2130969443;
    public static int iotui_edittext_hidePwdDrawable = 2130969444;
    public static int iotui_edittext_separator = 2130969445;
    public static int iotui_edittext_showPwdDrawable = 2130969446;
    public static int iotui_enableCountDown = 2130969447;
    /**
     * All twenty expand-button handles, 2130969448 to 2130969467, make up
     * R$styleable.IOTUIExpandButton, with animDurationMillis at index 0 and subButtonTextSizeSp at
     * index 19.
     */
    public static int iotui_expandButton_animDurationMillis = 2130969448;
    public static int iotui_expandButton_backPressListened = 2130969449;
    public static int iotui_expandButton_buttonBgRect = 2130969450;
    public static int iotui_expandButton_buttonElevation = 2130969451;
    public static int iotui_expandButton_buttonGapDp = 2130969452;
    public static int iotui_expandButton_endAngleDegree = 2130969453;
    public static int iotui_expandButton_isSelectionMode = 2130969454;
    public static int iotui_expandButton_mainButtonOnlyAction = 2130969455;
    public static int iotui_expandButton_mainButtonRotateAnimDurationMillis = 2130969456;
    public static int iotui_expandButton_mainButtonRotateDegree = 2130969457;
    public static int iotui_expandButton_mainButtonSizeDp = 2130969458;
    public static int iotui_expandButton_mainButtonTextColor = 2130969459;
    public static int iotui_expandButton_mainButtonTextSizeSp = 2130969460;
    public static int iotui_expandButton_maskBackgroundColor = 2130969461;
    public static int iotui_expandButton_rippleColor = 2130969462;
    public static int iotui_expandButton_rippleEffect = 2130969463;
    public static int iotui_expandButton_startAngleDegree = 2130969464;
    public static int iotui_expandButton_subButtonSizeDp = 2130969465;
    public static int iotui_expandButton_subButtonTextColor = 2130969466;
    public static int iotui_expandButton_subButtonTextSizeSp = 2130969467;
    /**
     * These two handles and the two vehicle-name handles below are outside every R$styleable
     * array.
     */
    public static int iotui_item_bottom_sheet_height = 2130969468;
    public static int iotui_page_background_color = 2130969469;
    /**
     * Only these two form R$styleable.IOTUITopBar: light mode at index 0 and test at index 1.
     */
    public static int iotui_statusbar_light_mode = 2130969470;
    public static int iotui_topbar_test = 2130969471;
    public static int iotui_topbar_vehicle_name_text_color = 2130969472;
    public static int iotui_topbar_vehicle_name_text_size = 2130969473;
    /**
     * The item_* handles fill indexes 0 to 6 of R$styleable.VoteView. need_vote_btn, although far
     * off in value, is index 7, and the seven vote_* handles follow at 8 to 14.
     */
    public static int item_background_color = 2130969512;
    public static int item_check_bg_color = 2130969513;
    public static int item_icon_check = 2130969514;
    public static int item_icon_check_position = 2130969515;
    public static int item_text_color = 2130969516;
    public static int item_text_color_check = 2130969517;
    public static int item_uncheck_bg_color = 2130969518;
    public static int need_vote_btn = 2130969801;
    /**
     * The twelve umano handles form R$styleable.SlidingUpPanelLayout in declaration order.
     */
    public static int umanoAnchorPoint = 2130971074;
    public static int umanoClipPanel = 2130971075;
    public static int umanoDragView = 2130971076;
    public static int umanoFadeColor = 2130971077;
    public static int umanoFlingVelocity = 2130971078;
    public static int umanoInitialState = 2130971079;
    public static int umanoOverlay = 2130971080;
    public static int umanoPanelHeight = 2130971081;
    public static int umanoParallaxOffset = 2130971082;
    public static int umanoScrollInterpolator = 2130971083;
    public static int umanoScrollableView = 2130971084;
    public static int umanoShadowHeight = 2130971085;
    public static int vote_btn_color = 2130971113;
    public static int vote_btn_color_already = 2130971114;
    public static int vote_btn_text = 2130971115;
    public static int vote_btn_text_already = 2130971116;
    public static int vote_btn_text_color = 2130971117;
    public static int vote_btn_text_color_already = 2130971118;
    public static int vote_can_cancel = 2130971119;
    /**
     * The six wheelview handles form R$styleable.pickerview, with dividerColor at index 0 and
     * textSize at index 5.
     */
    public static int wheelview_dividerColor = 2130971127;
    public static int wheelview_gravity = 2130971128;
    public static int wheelview_lineSpacingMultiplier = 2130971129;
    public static int wheelview_textColorCenter = 2130971130;
    public static int wheelview_textColorOut = 2130971131;
    public static int wheelview_textSize = 2130971132;
}
