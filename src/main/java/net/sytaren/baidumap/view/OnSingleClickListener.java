/*
 * Filters repeated clicks before passing them to onSingleClick. A click goes through only if more
 * than min_interval ms have passed since this listener's last accepted click. It also needs more
 * than GLOBAL_MIN_CLICK_INTERVAL ms since any listener's last accepted click. Listeners built with
 * the same key also share one timestamp in a static map. A min_interval of 0 skips every check.
 * getViewPath is a separate helper that names a view by the resource ids of the view and its
 * ancestors.
 */
package net.sytaren.baidumap.view;

import android.content.res.Resources;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.HashMap;

import net.fennora.sytaren.utils.L;

public abstract class OnSingleClickListener implements View.OnClickListener {
    private static final String TAG = "OnSingleClickListener";
    public static final int MIN_CLICK_INTERVAL = 400;
    /**
     * 全局的点击间隔
     */
    public static final int GLOBAL_MIN_CLICK_INTERVAL = 300;

    protected long mLastClickTime;
    /**
     * Static, so one accepted click on any instance holds back clicks on all others for the global
     * interval.
     */
    protected static long gLastClickTime;

    /**
     * Last accepted click time for each key, shared by every instance built with that key.
     */
    private static HashMap<String, Long> mSingleClickByName = new HashMap<>();
    private String mlockKey;
    private long min_interval = MIN_CLICK_INTERVAL;//点击的间隔

    public OnSingleClickListener() {
    }

    public OnSingleClickListener(@NonNull String key, int min_interval) {
        // An existing entry is kept, so a second listener with the same key inherits the first
        // one's last click time.
        if (!mSingleClickByName.containsKey(key)) {
            mSingleClickByName.put(key, 0L);
        }
        this.mlockKey = key;
        this.min_interval = min_interval;
    }

    public OnSingleClickListener(int min_interval) {
        this.min_interval = min_interval;
    }

    public void resetClickTime() {
        this.mLastClickTime = 0;
        // Also clears the global time, which lets the next click on any listener pass the global
        // check.
        gLastClickTime = 0;
        if (mlockKey != null) mSingleClickByName.put(mlockKey, 0L);
    }

    /**
     * 获取视图所在的path名
     */
    public static String getViewPath(@NonNull View v) {
        return getViewPath(v, 2);
    }

    /**
     * Walks from v up through its parents and appends the entry name of each view that has an id,
     * followed by '.'. Views without an id are skipped and don't count toward deep. The walk stops
     * after deep + 1 names, at a view named mainContent (its name and the trailing dot are left
     * out), or when the parent is not a View. With the default depth, view ok inside dialog inside
     * root gives "ok.dialog.root.".
     */
    public static String getViewPath(@NonNull View v, int deep) {
        StringBuilder stb = new StringBuilder();
        Resources resources = v.getResources();
        while (v != null) {
            int id = v.getId();
            if (id != View.NO_ID) {
                String tintName = "";
                try {
                    tintName = resources.getResourceEntryName(id);
                    if ("mainContent".equalsIgnoreCase(tintName)) {
                        if (stb.length() > 0) stb.setLength(stb.length() - 1);
                        break;
                    }
                } catch (Throwable e) {
                    L.e(TAG, e);
                    // If the name can't be resolved, the numeric id is used instead.
                    tintName = Integer.toString(id);
                }
                stb.append(tintName);
                stb.append('.');
                if (deep == 0) break;
                deep--;
            }
            if (v.getParent() instanceof View) v = (View) v.getParent();
            else break;
        }
        return stb.toString();
    }

    public abstract void onSingleClick(View v);

    @Override
    public final void onClick(@NonNull View v) {
        if (min_interval == 0) {
            onSingleClick(v);
            return;
        }
        long currentTime = SystemClock.uptimeMillis();
        // Example with min_interval 400: last click at 1000 and now 1350 gives 350, so the click
        // is skipped. If the shared key time is newer, say 1200, the interval is measured from it
        // instead.
        long click_time = currentTime - mLastClickTime;
        if (mlockKey != null) {
            Long time = mSingleClickByName.get(mlockKey);
            if (time != null && time > mLastClickTime) click_time = currentTime - time;
        }
        long global_click_time = currentTime - gLastClickTime;
        if (click_time > min_interval && global_click_time > GLOBAL_MIN_CLICK_INTERVAL) {
            onSingleClick(v);
            // The time is read again after onSingleClick, so the intervals count from when the
            // handler returned.
            mLastClickTime = gLastClickTime = SystemClock.uptimeMillis();
            if (mlockKey != null) mSingleClickByName.put(mlockKey, mLastClickTime);
        } else if (click_time <= min_interval) {
            L.d(TAG, click_time + " skip:" + v.toString());
        } else {
            L.d(TAG, global_click_time + " Global skip:" + v.toString());
        }
    }

}
