/*
 * Shows the upgraded motorcycle guide in a single landscape layout. onGuideInfoUpdate writes the
 * next-turn distance, its span text, turn icon and road name into paired views. The class also
 * watches the distance text, so a default placeholder is hidden once real text arrives. Theme
 * changes and release leave the views unchanged.
 */
package net.sytaren.baidumap.view.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import net.sytaren.baidumap.base.adapter.IViewFinder;
import net.sytaren.baidumap.base.adapter.ViewFinder;
import net.sytaren.baidumap.inter.OnGuidePanelUpdateListener;
import net.sytaren.baidumap.utils.BdMapUtils;
import net.sytaren.baidumap.utils.GuideUtils;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;

/**
 * 摩托车升级版
 *
 */
public class GuidePanelMotoAdvance implements IGuidePanel, TextWatcher {
    private static final String TAG = "GuidePanelMoto";

    /**
     * Set in createRootView, which must run first because every other method reaches views through
     * it or mViewFinder.
     */
    private View mView;
    private IViewFinder mViewFinder;
    private OnGuidePanelUpdateListener mListener;

    public Context getContext() {
        return mView.getContext();
    }

    @NonNull
    @Override
    public View createRootView(Context context) {
        mView = LayoutInflater.from(context).inflate(R.layout.navi_guide_land_advance, null);
        mViewFinder = ViewFinder.create(mView);
        initLayout();
        return mView;
    }

    @Override
    public void release() {

    }

    private void initLayout() {
        // Registers this instance as watcher, so afterTextChanged runs on every change to the
        // distance text.
        mViewFinder.addTextChangedListener(R.id.tv_next_cross_distance_enlarge, this);
    }

    @Override
    public void setOnGuidePanelUpdateListener(OnGuidePanelUpdateListener listener) {
        mListener = listener;
    }

    @Override
    public void onGuideViewModeChanged(int mapShowMode) {
        if (mView == null) return;
        mView.post(() -> {
                    if (mListener != null) {
                        final long targetX = 0;
                        // The integer division happens before widening: a height of 600 gives
                        // -150, raising the target by a quarter, while mapShowMode 2 keeps it at
                        // 0.
                        final long targetY = mapShowMode == 2 ? 0 : -mView.getMeasuredHeight() / 4;
                        mListener.setTargetScreen(targetX, targetY);
                    }
                }
        );
    }

    @Override
    public void onGuideInfoUpdate(@NonNull BMapBridge.BNaviGuideInfo bNaviInfo) {
        int distance = bNaviInfo.getDistance();
        String crossDistance = BdMapUtils.getFormatNaviDistance(getContext(), distance);
        // Both calls take the same formatted distance; the true result goes to the distance view
        // and the false result to the two span views.
        String nextCrossText = GuideUtils.getSpannable(crossDistance, true);
        String spanUnitText = GuideUtils.getSpannable(crossDistance, false);
        Bitmap turnIcon = bNaviInfo.getTurnIcon();
        String roadName = bNaviInfo.getRoadName();
        L.d(TAG, "onGuideInfoUpdate crossDistance=" + crossDistance + " , nextCrossText="
                + nextCrossText + " , spanUnitText=" + spanUnitText + " ,distance=" + distance + " ,turnIcon=" + turnIcon);
        // Zero distance shows fixed wording instead of a number; otherwise both strings must be
        // non-empty, or the previous texts stay.
        if (distance == 0) {
            mViewFinder.setText(R.id.tv_next_cross_distance_enlarge, "现在");
            mViewFinder.setText(R.id.tv_next_cross_span, "进入");
            mViewFinder.setText(R.id.tv_next_cross_span_n, "进入");
        } else {
            if (!TextUtils.isEmpty(nextCrossText) && !TextUtils.isEmpty(spanUnitText) ) {
                mViewFinder.setText(R.id.tv_next_cross_distance_enlarge, nextCrossText);
                mViewFinder.setText(R.id.tv_next_cross_span, spanUnitText);
                mViewFinder.setText(R.id.tv_next_cross_span_n, spanUnitText);
            }
        }
        // A null icon or an empty road name leaves the previous value shown in both paired views.
        if (turnIcon != null) {
            mViewFinder.setImageResource(R.id.iv_next_cross_enlarge, turnIcon);
            mViewFinder.setImageResource(R.id.iv_next_cross_enlarge_n, turnIcon);
        }
        if (!TextUtils.isEmpty(roadName)) {
            mViewFinder.setText(R.id.tv_next_road_name_enlarge, roadName);
            mViewFinder.setText(R.id.tv_next_road_name_enlarge_n, roadName);
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme color) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Once the distance view holds text the placeholder is hidden, and nothing in this class
        // shows it again.
        if (!TextUtils.isEmpty(s.toString())) {
            mViewFinder.setVisibility(R.id.tv_show_default_text, View.GONE);
        }
    }
}
