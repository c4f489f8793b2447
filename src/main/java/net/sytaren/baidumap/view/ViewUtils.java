// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.view;

import android.view.View;
import android.view.ViewTreeObserver;

public final class ViewUtils {
    public interface OnGlobalLayoutListener {
        void onGlobalLayout();
    }

    private ViewUtils() {
    }

    /** Runs the action once the view has been laid out (at once when it already is). */
    public static void ensureViewLayoutComplete(View view, OnGlobalLayoutListener action) {
        if (view == null || action == null) return;
        if (view.isLaidOut() && view.getWidth() > 0 && view.getHeight() > 0) {
            action.onGlobalLayout();
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (view.getWidth() <= 0 || view.getHeight() <= 0) return;
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                action.onGlobalLayout();
            }
        });
    }
}
