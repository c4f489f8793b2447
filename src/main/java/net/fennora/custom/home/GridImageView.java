/*
 * ViewGroup that lays out its children as a three-column grid of square cells, with itemMargin
 * between cells and itemMarginParent at the outer edges. onMeasure sizes each child exactly to the
 * cell and gives the group a fixed height of three rows. onLayout places the children in row-major
 * order using the same cell size. setImages rebuilds the children from a list of drawables,
 * creating one rounded ImageView per drawable.
 */
package net.fennora.custom.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import net.fennora.custom.home.utils.OutlineProvider;

/**
 * @Description 宫格图片展示布局
 */

public class GridImageView extends ViewGroup {
    /**
     * Both margins are raw pixel values, not scaled by screen density.
     */
    public final int itemMargin = 7;// 图片之间间距
    public final int itemMarginParent = 12;// 与父布局边缘的间距

    public GridImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GridImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        // For a width of 360 px the cell is (360 - 24 - 14) / 3 = 107 px square; integer division
        // drops any remainder.
        int childWidth = (getWidth() - 2 * itemMarginParent - 2 * itemMargin) / 3;       //------------------ 每个item宽高一致
        int childHeight = childWidth;
        int left = 0;
        int top = 0;
        View childView = null;
        for (int i = 0; i < childCount; i++) {
            childView = getChildAt(i);
            // 判断要摆放在第一行、中间行还是底部行
            int cell = i / 3;
            // 判断摆放在左、中、右哪个位置
            int row = i % 3;
            // Here row is the column index from 0 to 2. With 107 px cells the lefts are 12, 107 +
            // 7 + 12 = 126 and 214 + 14 + 12 = 240, so neighbouring columns are one cell width
            // plus itemMargin apart.
            if (row == 0) {
                left = row * childWidth + (row + 1) * itemMarginParent;
            } else if (row == 1) {
                left = row * childWidth + row * itemMargin + itemMarginParent;
            } else {
                left = row * childWidth + row * itemMargin + (row - 1) * itemMarginParent;
            }
            //---------- 确定显示在第几行，然后确定top与bottom
            if (cell == 0) {
                // cell is the row index, and tops use the same formula as lefts, so with 107 px
                // cells rows 0, 1 and 2 start at 12, 126 and 240.
                top = cell * childHeight + (cell + 1) * itemMarginParent;
            } else if (cell == 1) {
                top = cell * childHeight + cell * itemMargin + itemMarginParent;
            } else {
                top = cell * childHeight + cell * itemMargin + (cell - 1) * itemMarginParent;
            }
            // Every child gets the same square bounds; its own measured size is not read here.
            childView.layout(left, top, left + childWidth, top + childHeight);
            // Logs each child's bounds on every layout pass.
            Log.d("GridImageView", "i=" + i + ",left=" + left + ",top=" + top + ",width=" + childWidth + ",height=" + childHeight);
        }
    }

    public void setImages(List<Drawable> drawableList) {
        // Old children are removed first, so each call replaces the grid; an empty list leaves it
        // empty.
        removeAllViews();
        ImageView imageView;
        for (Drawable drawable : drawableList) {
            imageView = new ImageView(getContext());
            imageView.setImageDrawable(drawable);
            // FIT_XY stretches each drawable to fill the square cell, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // getDimension returns the r_4 dimension in pixels as a float, and that value is
            // passed to OutlineProvider.clipRoundRect for each image.
            OutlineProvider.clipRoundRect(imageView, getResources().getDimension(R.dimen.r_4));
            addView(imageView);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size part of the width spec is used and its mode is ignored. The height is
        // three rows plus margins regardless of child count: 3*107 + 24 + 14 = 359 px for a 360 px
        // width.
        int parentWith = MeasureSpec.getSize(widthMeasureSpec);
        int childWidth = (parentWith - 2 * itemMarginParent - 2 * itemMargin) / 3;// 计算每个孩子的宽度
        int childHeight = childWidth;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Each child gets an EXACTLY spec for the square cell, matching the bounds onLayout
            // assigns.
            measureChild(getChildAt(i),
                    MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
        // 自己负责一下高度
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                childHeight * 3 + 2 * itemMarginParent + itemMargin * 2);
    }
}
