/*
 * Describes, per custom widget, which attributes it reads from XML. Each int[] lists R$attr
 * handles in ascending order, and each Widget_attribute int gives that attribute's position in the
 * widget's array. Context.obtainStyledAttributes takes such an array, and the index constants
 * address the TypedArray it returns. None of these fields are final.
 */
package com.pritania.module.iotui;

public final class R$styleable {
    /**
     * For example, IOTUICaptchaEditText_iotui_captchaEdit_figures is 3, and
     * IOTUICaptchaEditText[3] is 2130969432, the value of R$attr.iotui_captchaEdit_figures.
     */
    public static int IOTUICaptchaEditText_iotui_captchaEdit_bottomLineHeight = 0;
    public static int IOTUICaptchaEditText_iotui_captchaEdit_bottomLineNormalColor = 1;
    public static int IOTUICaptchaEditText_iotui_captchaEdit_bottomLineSelectedColor = 2;
    public static int IOTUICaptchaEditText_iotui_captchaEdit_figures = 3;
    public static int IOTUICaptchaEditText_iotui_captchaEdit_margin = 4;
    public static int IOTUICaptchaEditText_iotui_captchaEdit_selectedBackgroundColor = 5;
    /**
     * enableCountDown gets index 4 because its value 2130969447 is larger than the other four and
     * so ends IOTUICountDownButton.
     */
    public static int IOTUICountDownButton_iotui_cdFinishText = 0;
    public static int IOTUICountDownButton_iotui_countDown = 1;
    public static int IOTUICountDownButton_iotui_countDownFormat = 2;
    public static int IOTUICountDownButton_iotui_countDownInterval = 3;
    public static int IOTUICountDownButton_iotui_enableCountDown = 4;
    /**
     * Indexes 0 to 6 follow the ascending edit-text handles, so disableEmoji at index 2 reads
     * attribute 2130969442.
     */
    public static int IOTUIEditText_iotui_edittext_clearDrawable = 0;
    public static int IOTUIEditText_iotui_edittext_disableClear = 1;
    public static int IOTUIEditText_iotui_edittext_disableEmoji = 2;
    public static int IOTUIEditText_iotui_edittext_disableTogglePwdDrawable = 3;
    public static int IOTUIEditText_iotui_edittext_hidePwdDrawable = 4;
    public static int IOTUIEditText_iotui_edittext_separator = 5;
    public static int IOTUIEditText_iotui_edittext_showPwdDrawable = 6;
    /**
     * The twenty indexes run 0 to 19 in IOTUIExpandButton's order. Inserting an attribute into
     * that array would require renumbering every index after it.
     */
    public static int IOTUIExpandButton_iotui_expandButton_animDurationMillis = 0;
    public static int IOTUIExpandButton_iotui_expandButton_backPressListened = 1;
    public static int IOTUIExpandButton_iotui_expandButton_buttonBgRect = 2;
    public static int IOTUIExpandButton_iotui_expandButton_buttonElevation = 3;
    public static int IOTUIExpandButton_iotui_expandButton_buttonGapDp = 4;
    public static int IOTUIExpandButton_iotui_expandButton_endAngleDegree = 5;
    public static int IOTUIExpandButton_iotui_expandButton_isSelectionMode = 6;
    public static int IOTUIExpandButton_iotui_expandButton_mainButtonOnlyAction = 7;
    public static int IOTUIExpandButton_iotui_expandButton_mainButtonRotateAnimDurationMillis = 8;
    public static int IOTUIExpandButton_iotui_expandButton_mainButtonRotateDegree = 9;
    public static int IOTUIExpandButton_iotui_expandButton_mainButtonSizeDp = 10;
    public static int IOTUIExpandButton_iotui_expandButton_mainButtonTextColor = 11;
    public static int IOTUIExpandButton_iotui_expandButton_mainButtonTextSizeSp = 12;
    public static int IOTUIExpandButton_iotui_expandButton_maskBackgroundColor = 13;
    public static int IOTUIExpandButton_iotui_expandButton_rippleColor = 14;
    public static int IOTUIExpandButton_iotui_expandButton_rippleEffect = 15;
    public static int IOTUIExpandButton_iotui_expandButton_startAngleDegree = 16;
    public static int IOTUIExpandButton_iotui_expandButton_subButtonSizeDp = 17;
    public static int IOTUIExpandButton_iotui_expandButton_subButtonTextColor = 18;
    public static int IOTUIExpandButton_iotui_expandButton_subButtonTextSizeSp = 19;
    /**
     * IOTUITopBar reads only these two attributes; the vehicle-name attributes in R$attr are not
     * reachable through it.
     */
    public static int IOTUITopBar_iotui_statusbar_light_mode = 0;
    public static int IOTUITopBar_iotui_topbar_test = 1;
    /**
     * The SlidingUpPanelLayout indexes are 0 to 11, one per umano attribute.
     */
    public static int SlidingUpPanelLayout_umanoAnchorPoint = 0;
    public static int SlidingUpPanelLayout_umanoClipPanel = 1;
    public static int SlidingUpPanelLayout_umanoDragView = 2;
    public static int SlidingUpPanelLayout_umanoFadeColor = 3;
    public static int SlidingUpPanelLayout_umanoFlingVelocity = 4;
    public static int SlidingUpPanelLayout_umanoInitialState = 5;
    public static int SlidingUpPanelLayout_umanoOverlay = 6;
    public static int SlidingUpPanelLayout_umanoPanelHeight = 7;
    public static int SlidingUpPanelLayout_umanoParallaxOffset = 8;
    public static int SlidingUpPanelLayout_umanoScrollInterpolator = 9;
    public static int SlidingUpPanelLayout_umanoScrollableView = 10;
    public static int SlidingUpPanelLayout_umanoShadowHeight = 11;
    /**
     * VoteView indexes follow ascending attribute values, which places need_vote_btn (2130969801)
     * at 7, between the item_* and vote_* entries.
     */
    public static int VoteView_item_background_color = 0;
    public static int VoteView_item_check_bg_color = 1;
    public static int VoteView_item_icon_check = 2;
    public static int VoteView_item_icon_check_position = 3;
    public static int VoteView_item_text_color = 4;
    public static int VoteView_item_text_color_check = 5;
    public static int VoteView_item_uncheck_bg_color = 6;
    public static int VoteView_need_vote_btn = 7;
    public static int VoteView_vote_btn_color = 8;
    public static int VoteView_vote_btn_color_already = 9;
    public static int VoteView_vote_btn_text = 10;
    public static int VoteView_vote_btn_text_already = 11;
    public static int VoteView_vote_btn_text_color = 12;
    public static int VoteView_vote_btn_text_color_already = 13;
    public static int VoteView_vote_can_cancel = 14;
    /**
     * The pickerview indexes 0 to 5 read the wheelview attributes in R$attr order.
     */
    public static int pickerview_wheelview_dividerColor = 0;
    public static int pickerview_wheelview_gravity = 1;
    public static int pickerview_wheelview_lineSpacingMultiplier = 2;
    public static int pickerview_wheelview_textColorCenter = 3;
    public static int pickerview_wheelview_textColorOut = 4;
    public static int pickerview_wheelview_textSize = 5;
    /**
     * Each array's length equals the count of index constants with its prefix; here it is 6, for
     * the captcha indexes 0 to 5.
     */
    public static int[] IOTUICaptchaEditText = {2130969429, 2130969430, 2130969431, 2130969432, 2130969433, 2130969434};
    /**
     * The values are ascending, which is why enableCountDown comes last.
     */
    public static int[] IOTUICountDownButton = {2130969435, 2130969436, 2130969437, 2130969438, 2130969447};
    public static int[] IOTUIEditText = {2130969440, 2130969441, 2130969442, 2130969443, 2130969444, 2130969445, 2130969446};
    /**
     * Twenty consecutive handles, 2130969448 to 2130969467.
     */
    public static int[] IOTUIExpandButton = {2130969448, 2130969449, 2130969450, 2130969451, 2130969452, 2130969453, 2130969454, 2130969455, 2130969456, 2130969457, 2130969458, 2130969459, 2130969460, 2130969461, 2130969462, 2130969463, 2130969464, 2130969465, 2130969466, 2130969467};
    public static int[] IOTUITopBar = {2130969470, 2130969471};
    /**
     * Twelve consecutive handles, 2130971074 to 2130971085.
     */
    public static int[] SlidingUpPanelLayout = {2130971074, 2130971075, 2130971076, 2130971077, 2130971078, 2130971079, 2130971080, 2130971081, 2130971082, 2130971083, 2130971084, 2130971085};
    /**
     * Fifteen handles in three runs: seven item_* values, the single need_vote_btn value and seven
     * vote_* values.
     */
    public static int[] VoteView = {2130969512, 2130969513, 2130969514, 2130969515, 2130969516, 2130969517, 2130969518, 2130969801, 2130971113, 2130971114, 2130971115, 2130971116, 2130971117, 2130971118, 2130971119};
    /**
     * Six consecutive wheelview handles, 2130971127 to 2130971132.
     */
    public static int[] pickerview = {2130971127, 2130971128, 2130971129, 2130971130, 2130971131, 2130971132};
}
