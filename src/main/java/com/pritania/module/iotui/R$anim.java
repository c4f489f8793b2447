/*
 * Holds integer handles for four picker dialog animations: a scale pair and a bottom slide pair,
 * each listed in-then-out.
 */
package com.pritania.module.iotui;

public final class R$anim {
    public static int pickerview_dialog_scale_in = 2130772098;
    public static int pickerview_dialog_scale_out = 2130772099;
    public static int pickerview_slide_in_bottom = 2130772100;
    public static int pickerview_slide_out_bottom = 2130772101;
}
