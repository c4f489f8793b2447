/*
 * Converts dp and sp to whole pixels.
 */
package com.cmcc.iot.lvju.util;

import android.content.res.Resources;

/** dp/sp to pixels on the device's display metrics. */
public final class JMSizeUtils {
    private JMSizeUtils() {
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 1.5 dp at density 2 gives 3.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
