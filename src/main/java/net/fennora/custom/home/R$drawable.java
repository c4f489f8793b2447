/*
 * Public, non-final static int fields, one per drawable resource name.
 */
package net.fennora.custom.home;

public final class R$drawable {
  public static int ic_close=2131234363;
  public static int shape_card_bg=2131238137;
  public static int theme_ivi_home_img_icmask_pause=2131238829;
  public static int theme_ivi_third_ic_delete=2131239277;
  public static int theme_ivi_third_ic_install=2131239279;
}
