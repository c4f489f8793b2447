/*
 * Adds nothing to the parent class. The constructors pass straight through, so the layout can be
 * built in code or inflated from XML, with or without a style attribute.
 */
package com.cmcc.iot.lvju.widgets.pull;

import android.content.Context;
import android.util.AttributeSet;

import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

/** The app's pull-to-refresh layout: QMUI's pull refresh layout. */
public class AppPullRefreshLayout extends QMUIPullRefreshLayout {
    public AppPullRefreshLayout(Context context) {
        super(context);
    }

    public AppPullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppPullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
