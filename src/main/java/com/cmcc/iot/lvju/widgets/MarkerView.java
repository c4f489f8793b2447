/*
 * Inflates a marker layout that holds a rotatable device icon and a name label, and forwards text,
 * background, image, rotation and visibility changes to those two child views. Each construction
 * runs initViews, which also converts three device drawables into bitmaps and stores them in
 * static fields shared by every instance. Callers can then use these bitmaps with setIcon(Bitmap).
 */
package com.cmcc.iot.lvju.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cmcc.iot.lvju.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class MarkerView extends LinearLayout {

    public RotateImageView mDeviceIcon;
    public TextView mDeviceName;


    /**
     * Static, so every MarkerView construction overwrites all three; they stay null until the
     * first instance is built.
     */
    public static Bitmap mStaticDevice;
    public static Bitmap mOnlineDevice;
    public static Bitmap mOffineDevice;




    public MarkerView(Context context) {
        super(context);
        initViews(context);
    }

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflating with attachToRoot true returns this view itself, so the lookups below search this
     * layout's children.
     */
    public final void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_home_marker, this, true);
        mStaticDevice = drawableToBitmap(ContextCompat.getDrawable(context, R.drawable.device_home_mark_static));
        mOnlineDevice = drawableToBitmap(ContextCompat.getDrawable(context, R.drawable.device_home_mark_online));
        mOffineDevice = drawableToBitmap(ContextCompat.getDrawable(context, R.drawable.device_home_mark_offline));

        mDeviceIcon = view.findViewById(R.id.view_marker_img);
        mDeviceName = view.findViewById(R.id.view_marker_text);
        // The label is capped at 30 times the pixel size of 12sp; for example, if 12sp is 24px the
        // cap is 720px.
        mDeviceName.setMaxWidth(30 * QMUIDisplayHelper.sp2px(context, 12));
    }

    /**
     * Returns null for a null drawable; Bitmap.createBitmap throws if the intrinsic width or
     * height is not positive, as for drawables without an intrinsic size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        //取 drawable 的长宽
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        //取 drawable 的颜色格式
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        //建立对应 bitmap
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        //建立对应 bitmap 的画布
        Canvas canvas = new Canvas(bitmap);
        // The bounds must match the bitmap, otherwise the drawable renders at its previous,
        // possibly empty, bounds.
        drawable.setBounds(0, 0, w, h);
        //把 drawable 内容画到画布中
        drawable.draw(canvas);
        return bitmap;
    }

    public void setDvName(String dvName) {
        mDeviceName.setText(dvName);
    }

    public void setDvNameBackgroud(int backgroud) {
        mDeviceName.setBackgroundResource(backgroud);
    }

    public void setIcon(int icon) {
        mDeviceIcon.setImageResource(icon);
    }

    public void setIcon(Bitmap iconBitmap) {
        mDeviceIcon.setImageBitmap(iconBitmap);
    }

    /**
     * RotateImageView stores the angle and invalidates, so the icon is redrawn rotated.
     */
    public void setDegree(int degree) {
        mDeviceIcon.setDegree(degree);
    }


    /**
     * Expects a View visibility constant (VISIBLE, INVISIBLE or GONE).
     */
    public  void setmTvVisiable(int visiable) {
        mDeviceName.setVisibility(visiable);
    }
}
