// Written from its callers in the Baidu map module (the class is not in the tree).
package net.fennora.sytaren.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Gives side panels a fixed width in landscape (wider in split-mirror mode); full width otherwise. */
public class AutoChangeWidthHelper {
    private final Context context;
    private boolean wider;

    public AutoChangeWidthHelper(Context context) {
        this.context = context;
    }

    public void setWiderMode(boolean wider) {
        this.wider = wider;
    }

    public void initDisplay(boolean isLand, View... views) {
        int width = isLand ? DisplayUtil.dp2Px(context, wider ? 480 : 360) : ViewGroup.LayoutParams.MATCH_PARENT;
        for (View v : views) {
            if (v == null || v.getLayoutParams() == null) continue;
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            lp.width = width;
            v.setLayoutParams(lp);
        }
    }
}
