/*
 * Draws a white horizontal header row with a single title TextView that fills the remaining width.
 * The row height is fixed by headerHeight, which onMeasure applies as an exact spec, so the
 * parent's height request never changes it.
 */
package com.cmcc.iot.lvju.widgets.section;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cmcc.iot.lvju.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * 列表分区头部 HeaderView
 */

public class QDSectionHeaderView extends LinearLayout {

    /**
     * Computed in a field initializer, which runs after the LinearLayout constructor, so
     * getContext() is already set. Changing this value before the next measure pass changes the
     * row height, because onMeasure reads it each time.
     */
    public int headerHeight = QMUIDisplayHelper.dp2px(getContext(), 56); // 固定的高度
    public TextView mTitleTv;

    public QDSectionHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        int paddingDp = 15;
        int padding = QMUIDisplayHelper.dp2px(context, paddingDp);

        mTitleTv = new TextView(getContext());
        mTitleTv.setTextSize(15);
        mTitleTv.setTextColor(ContextCompat.getColor(context, R.color.app_color_black));
        // Applied after the size and colour calls, so any text size or colour that the style
        // defines replaces the two values set just above.
        mTitleTv.setTextAppearance(context, R.style.model_section_header);
        mTitleTv.setPadding(padding, 0, padding, 0);
        // A zero width with weight 1 makes the title take all horizontal space left in the row.
        // The 15dp side padding sits inside that width.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        addView(mTitleTv, titleParams);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the height the parent offers and forces headerHeight exactly, for example 168px
        // at a 3.0 density.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
