/*
 * Provides the car-mirror version of the guidance info panel by handing the parent class its
 * layout id. It also forwards a maximum height to the enlarge view, when one exists, and after a
 * "none" update chooses which enlarge corners are rounded.
 */
package net.sytaren.baidumap.view.mirror.car;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.sytaren.baidumap.view.mirror.guide.GuidePanelInfoState;
import net.fennora.sytaren.baidumap.R;

public class GuideStateCarView extends GuidePanelInfoState {
    private final static String TAG = "GuideStateCarView";

    public GuideStateCarView(@NonNull Context context) {
        this(context, null);
    }

    public GuideStateCarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideStateCarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GuideStateCarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The parent class inflates whatever layout this method returns, so changing the id changes
     * the panel's content.
     */
    @Override
    public int getLayoutId() {
        return R.layout.navi_guide_info_state_car;
    }

    /**
     * Nothing happens if the parent has not created an enlarge view.
     */
    public void setEnlargeMaxHeight(int maxH) {
        if (vEnlargeView != null) {
            vEnlargeView.setEnlargeMaxHeight(maxH);
        }
    }

    /**
     * Runs the parent update first, then adjusts the corners. With both the nav line and the
     * enlarge view shown, all corners are rounded. With only the enlarge view shown, just the
     * bottom corners are rounded. When the enlarge view is hidden, the corners are left as they
     * are.
     */
    @Override
    public void updateNaviNone() {
        super.updateNaviNone();
        if (isShowNavLine() && isShowEnlarge()) {
            setEnlargeAllRadius();
        } else if (isShowEnlarge()) {
            setEnlargeBottomRadius();
        }

    }
}
