/*
 * Public, non-final static int fields named after view ids and tags. tag_palace_grid is the tag
 * key under which PalaceGridHolder stores each cell's PalaceGridItem.
 */
package net.fennora.custom.home;

public final class R$id {
  public static int cl_title=2131363902;
  public static int cl_view=2131363905;
  public static int draggable_grid=2131364237;
  public static int iv_constraintLayout=2131365581;
  public static int iv_grid_view=2131365672;
  public static int iv_hint_point=2131365699;
  public static int iv_icon=2131365720;
  public static int iv_new_subscript=2131365809;
  public static int iv_new_subscript_half=2131365810;
  public static int iv_pause=2131365834;
  public static int iv_progress=2131365862;
  public static int iv_subscript=2131365956;
  public static int iv_subscript_bottom_right=2131365957;
  public static int iv_top_right=2131365982;
  /**
   * Used as the view-tag key for PalaceGridItem lookups in PalaceGridHolder.
   */
  public static int tag_palace_grid=2131368962;
  public static int tv_title=2131370509;
  public static int tv_title_bg=2131370513;
  public static int v_click=2131370895;
}
