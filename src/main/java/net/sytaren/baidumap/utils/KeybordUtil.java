// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeybordUtil {
    private KeybordUtil() {
    }

    /**
     * Focus is requested first because the input method shows its keyboard for the focused view.
     * SHOW_IMPLICIT lets the system decline when the user has not asked for input. A null view is
     * ignored.
     */
    public static void openKeybord(View view) {
        if (view == null) return;
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hiding goes by the view's window token, so any view in the same window will do.
     */
    public static void closeKeybord(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
