/*
 * Resizes views from their current laid-out pixel size, so calls only take effect after layout has
 * given them a width and height. autoSizeScale enlarges a view's layout box and shrinks its
 * drawing by the inverse factor, so the view keeps about its on-screen size while laying out more
 * content space. scaleViewGroup instead enlarges the layout size of every descendant by one
 * factor.
 */
package net.sytaren.baidumap.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.utils.DisplayUtil;
import net.fennora.sytaren.utils.L;

public class ViewScaleUtils {
    private static final String TAG = "ViewScaleUtils";
    /**
     * Last customScale passed for the view with id fl_navi_container; a null argument sets it to
     * null, though 1.25 is then used for scaling.
     */
    public static Float mirrorCustomScale = 1f;

    /**
     * 等比放大view视图，不会影响布局
     */
    public static void autoSizeScale(View view, @Nullable Float customScale) {
        L.d(TAG, "autoSizeScale view=" + view + " , customScale=" + customScale + "");
        if (view.getId() == R.id.fl_navi_container) {
            mirrorCustomScale = customScale;
            L.d(TAG, "autoSizeScale mirrorCustomScale=" + mirrorCustomScale);
        }
        // Default factor is 1.25. E.g. a 400x300 px view at 1.25, with 4dp equal to 8 px, gets
        // params 508x383 and is drawn at 0.8, about 406x306 px.
        float currentScale = customScale != null ? customScale.floatValue() : 1.25f;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // 设置布局大小时加上4dp的偏差
        int widthBias = DisplayUtil.dp2Px(view.getContext(), 4f);
        // Based on getWidth(), which after an earlier call and relayout already includes the
        // enlargement, so repeated calls compound the factor.
        params.width = (int) (view.getWidth() * currentScale) + widthBias;
        params.height = (int) (view.getHeight() * currentScale) + widthBias;
        view.setLayoutParams(params);
        // Scaling happens around the view's pivot, centered by default, so the drawn content stays
        // centered in the enlarged box.
        float scaleValue = 1 / currentScale;
        view.setScaleX(scaleValue);
        view.setScaleY(scaleValue);
        view.requestLayout();
    }


    /**
     * 放大ViewGroup
     */
    public static void scaleViewGroup(ViewGroup viewGroup, float scale) {
        int width = viewGroup.getWidth();
        int height = viewGroup.getHeight();

        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            int childWidth = child.getWidth();
            int childHeight = child.getHeight();
            int newChildWidth = (int) (childWidth * scale);
            int newChildHeight = (int) (childHeight * scale);

            if (child instanceof ViewGroup) {
                scaleViewGroup((ViewGroup) child, scale);
            }

            ViewGroup.LayoutParams params = child.getLayoutParams();
            params.width = newChildWidth;
            params.height = newChildHeight;
            child.setLayoutParams(params);
        }
    }

}
