// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.navisdk.ui.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** A pull-to-refresh / load-more container; the stand-in only holds its flags and listener. */
public class BNSwipeRefreshLayout extends FrameLayout {
    public interface BNSwipeRefreshListener {
        void onRefresh();

        void onLoading();

        default void onRefreshPulStateChange(float v, int i) {
        }

        default void onLoadMorePullStateChange(float v, int i) {
        }
    }

    private BNSwipeRefreshListener listener;
    private boolean refreshEnable, loadMoreEnable;

    public BNSwipeRefreshLayout(Context context) {
        super(context);
    }

    public BNSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(BNSwipeRefreshListener l) { listener = l; }
    public void setRefreshEnable(boolean b) { refreshEnable = b; }
    public void setLoadMoreEnable(boolean b) { loadMoreEnable = b; }
    public void setHeaderView(View v) { }
    public void setFooterView(View v) { }
    public void finishRefresh() { }
    public void finishLoadMore() { }

    /** A pull past the bottom: asks the listener for the next page. */
    public void pullUp() {
        if (loadMoreEnable && listener != null) listener.onLoading();
    }

    /** A pull past the top: asks the listener for the previous page. */
    public void pullDown() {
        if (refreshEnable && listener != null) listener.onRefresh();
    }
}
