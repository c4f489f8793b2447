// Written from its callers in the Baidu map module (the class is not in the tree).
package net.fennora.sytaren.utils;

import android.content.Context;

public final class DisplayUtil {
    private DisplayUtil() {
    }

    public static int dp2Px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
