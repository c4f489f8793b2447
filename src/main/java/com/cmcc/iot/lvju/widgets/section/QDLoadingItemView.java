/*
 * Shows a 24dp light-gray QMUILoadingView centred in a row that is always measured 48dp tall. The
 * spinner runs only while the row is attached to a window: it starts on attach and stops on
 * detach.
 */
package com.cmcc.iot.lvju.widgets.section;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUILoadingView;

/**
 * 加载状态的条目 View
 */

public class QDLoadingItemView extends LinearLayout {

    /**
     * Public so owners can reach the spinner directly. Its start and stop are driven by the attach
     * and detach callbacks below.
     */
    public QMUILoadingView mLoadingView;

    public QDLoadingItemView(@NonNull Context context) {
        // Delegates with null attributes, so both construction paths build the same child view.
        this(context, null);
    }

    public QDLoadingItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The 24dp size is converted to pixels with the current context's density, for example
        // 48px at a 2.0 density.
        mLoadingView = new QMUILoadingView(context, QMUIDisplayHelper.dp2px(context, 24), Color.LTGRAY);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        setGravity(Gravity.CENTER);
        addView(mLoadingView, params);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the parent's height spec with an exact 48dp, so every loading row has the same
        // height whatever the parent offers. The width spec passes through unchanged.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(QMUIDisplayHelper.dp2px(getContext(), 48), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starting here and stopping on detach means recycled or off-screen rows do not keep
        // animating.
        mLoadingView.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mLoadingView.stop();
    }
}
