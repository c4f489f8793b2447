/*
 * Public, non-final static int fields named after dimension resources; r_4 is read by
 * GridImageView.
 */
package net.fennora.custom.home;

public final class R$dimen {
  public static int r_3=2131168831;
  public static int r_4=2131168832;
}
