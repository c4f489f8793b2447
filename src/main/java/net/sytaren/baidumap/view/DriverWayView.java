/*
 * Draws a horizontal strip of route icons, one inflated item per non-null drawable, with a
 * separator line after each item except the final list position. Callers may set an available
 * width first. setDriverWay then narrows every icon evenly when the list is too long to fit that
 * width.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;

public class DriverWayView extends LinearLayout {

    private static final String TAG = "DriverWayView";
    /**
     * Width in pixels available to the strip. The default of 0 turns off the narrowing in
     * setDriverWay.
     */
    private int width = 0;

    public DriverWayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        View.inflate(getContext(), R.layout.view_driver_way, this);
    }

    public DriverWayView(@NonNull Context context) {
        this(context, null);
    }

    public DriverWayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DriverWayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setDriverWay(List<Drawable> drawableList) {
        L.d(TAG,"setDriverWay: " + drawableList.size());
        // Each call rebuilds the strip from scratch, so an empty list leaves it blank.
        removeAllViews();
        int imgWidth = 0;
        float dp54 = DimenUtil.dp2Pixel(getContext(), 54.0F);
        float multiple = 1.54f;
        // Icons are narrowed only when the count reaches width / (dp54 / 1.54), and the count
        // includes null entries. For example, if dp54 is 108, one unit is about 70.1; with width
        // 700 the threshold is about 9.98. So 10 icons get 700 / 10 = 70 pixels each, while 9 keep
        // their layout width. An empty list never passes this check, so there is no division by
        // zero.
        if (this.width != 0 && drawableList.size() >= this.width / (dp54 / multiple)) {
            imgWidth = width / drawableList.size();
        }
        for (int i = 0; i < drawableList.size(); i++) {
            Drawable drawable = drawableList.get(i);
            if (drawable != null) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.view_driver_way_item, null, false);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView ivImg = view.findViewById(R.id.iv_driver_way_img);
                if (imgWidth != 0) {
                    ViewGroup.LayoutParams layoutParams = ivImg.getLayoutParams();
                    layoutParams.width = imgWidth;
                    ivImg.setLayoutParams(layoutParams);
                }
                View vLine = view.findViewById(R.id.iv_driver_way_line);
                ivImg.setImageDrawable(drawable);
                // adjustViewBounds keeps the icon's aspect ratio when its width is forced.
                ivImg.setAdjustViewBounds(true);
                // The line separates neighbours, so the item at the last list position hides it.
                if (i < drawableList.size() - 1) {
                    vLine.setVisibility(VISIBLE);
                } else {
                    vLine.setVisibility(GONE);
                }
                addView(view);
            } else {
                L.e(TAG, "setDriverWay This drawable is NULL");
            }
        }
    }
}
