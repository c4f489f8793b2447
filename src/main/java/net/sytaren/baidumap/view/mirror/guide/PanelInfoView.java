/*
 * Reuses all the loading and checking logic of GuidePanelInfoState with its own layout and a
 * two-way choice of child: the enlarge map or nothing.
 */
package net.sytaren.baidumap.view.mirror.guide;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.baidumap.R;

public class PanelInfoView extends GuidePanelInfoState {

    public PanelInfoView(@NonNull Context context) {
        this(context, null);
    }

    public PanelInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PanelInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PanelInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Read by the parent constructor before this class's constructor body runs.
     */
    @Override
    public int getLayoutId() {
        return R.layout.navi_info_state;
    }

    @Override
    public void updateNaviNone() {
        //放大视图 (this layout has the enlarge view as its second child)
        if (isShowEnlarge()) {
            displayedChild(1);
        } else {
            displayedChild(NAVI_NONE);
        }
    }

}
