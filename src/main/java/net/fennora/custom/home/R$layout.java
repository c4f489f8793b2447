/*
 * Public, non-final static int fields, one per layout resource name.
 */
package net.fennora.custom.home;

public final class R$layout {
  public static int grid_image_view=2131559158;
  public static int layout_palace_grid=2131559565;
  public static int palace_grid_item=2131560369;
  public static int palace_grid_item_custom=2131560370;
}
