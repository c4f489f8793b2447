/*
 * Gives handles to the two vote_check_gou mipmap images, a blue one and a red one.
 */
package com.pritania.module.iotui;

public final class R$mipmap {
    public static int vote_check_gou_blue = 2131755274;
    public static int vote_check_gou_red = 2131755275;
}
