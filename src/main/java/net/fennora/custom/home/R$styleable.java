/*
 * A one-element attribute array and index 0 into it, which CornerRadiusImageView reads its radius
 * through.
 */
package net.fennora.custom.home;

public final class R$styleable {
  public static int[] CornerRadiusImageView={
      2130970606
  };
  public static int CornerRadiusImageView_radius=0;
}
