// Written from its callers in the Baidu map module (the class is not in the tree).
package net.fennora.sytaren.utils;

import android.view.View;
import android.view.ViewGroup;

public final class TranslucentStatusUtil {
    private TranslucentStatusUtil() {
    }

    /** Pads the view's top by the status bar height. */
    public static void applyStatusBarPadding(View view) {
        if (view == null) return;
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int bar = id > 0 ? view.getResources().getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), bar, view.getPaddingRight(), view.getPaddingBottom());
    }

    /** Dark status-bar icons (light pages) when the context is an activity. */
    public static void setTextDark(android.content.Context context, boolean dark) {
        if (!(context instanceof android.app.Activity)) return;
        View decor = ((android.app.Activity) context).getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Moves the view below the status bar: top margin = status bar height + extra. */
    public static void applyStatusBarMargin(View view, int extraTop) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return;
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int bar = id > 0 ? view.getResources().getDimensionPixelSize(id) : 0;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.topMargin = bar + extraTop;
        view.setLayoutParams(lp);
    }
}
