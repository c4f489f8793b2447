/*
 * Gives integer handles to the module's text resources, including the picker's cancel, submit and
 * time-unit labels and the vote button texts. Each becomes a String only through a Context's
 * getString.
 */
package com.pritania.module.iotui;

public final class R$string {
    public static int app_name = 2131952465;
    public static int downed = 2131953667;
    public static int downfileing = 2131953668;
    public static int load_fail = 2131954695;
    public static int load_title = 2131954701;
    public static int loading = 2131954702;
    public static int photograph = 2131956971;
    public static int pickerview_cancel = 2131956974;
    public static int pickerview_day = 2131956975;
    public static int pickerview_hours = 2131956976;
    public static int pickerview_minutes = 2131956977;
    public static int pickerview_month = 2131956978;
    public static int pickerview_seconds = 2131956979;
    public static int pickerview_submit = 2131956980;
    public static int pickerview_year = 2131956981;
    public static int preinstall_empty_text = 2131957182;
    public static int select_for_gally = 2131957971;
    /**
     * vote_btn_text here names a string resource, while R$attr.vote_btn_text (2130971115) names an
     * attribute. The two values differ and cannot stand in for each other.
     */
    public static int vote_btn_text = 2131959248;
    public static int vote_btn_text_selected = 2131959249;
}
