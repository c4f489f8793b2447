// Written from its callers in the Baidu map module (the class is not in the tree).
package net.fennora.sytaren.utils;

import android.content.Context;
import android.util.TypedValue;

public final class DimenUtil {
    private DimenUtil() {
    }

    public static int dp2PixelSize(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static float dp2Pixel(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getDimensionPixelSize(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }
}
