/*
 * Public, non-final static int fields, one per color resource name.
 */
package net.fennora.custom.home;

public final class R$color {
  public static int black_50=2131099968;
  public static int ripple_disable=2131102242;
  public static int ripple_pause=2131102245;
  public static int ripple_pressed=2131102246;
  public static int white_50=2131102529;
}
