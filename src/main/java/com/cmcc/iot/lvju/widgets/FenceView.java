/*
 * Draws a circular geofence: a translucent filled circle with a solid outline, a dashed radius
 * line from the centre to the right edge, an icon at the centre, and a label such as 500m above
 * that line. Callers set the public centre, the radius in pixels and the radius label, then call
 * setXY to centre the icon before redrawing. No fence is drawn while mRadiusText is 0. Paints and
 * the icon bitmap are prepared once, in the constructor.
 */
package com.cmcc.iot.lvju.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.cmcc.iot.lvju.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * @description:圆形电子围栏
 */

public class FenceView extends View {
    public Paint mLinePaint;//半径的线的画笔
    public Paint mPaintCircleFill;//圆填充的画笔
    public Paint mPaintCircleStroke;//外圆环的画笔
    public TextPaint mPaintText;//文字的画笔
    public Paint mPaintBitmap;//图标的画笔
    public int mRadius = 0;//圆的半径
    public int mRadiusText;//圆的半径文字
    /**
     * The icon's size in pixels, taken from the decoded bitmap and used both to centre the icon
     * and to keep the label clear of it.
     */
    public float baitmapH;
    public float baitmapW;
    public float bitmapX;
    public float bitmapY;
    public Bitmap bitmap;
    public float mCx = 0;//圆心x
    public float mCy = 0;//圆心y

    public FenceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FenceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        initRes();

    }

    public final void initPaint() {
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintCircleFill = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintCircleStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintText = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mPaintBitmap = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mPaintCircleFill.setStyle(Paint.Style.FILL);
        mPaintCircleStroke.setStyle(Paint.Style.STROKE);

        mLinePaint.setColor(0xFF356CF6);
        // The alpha 0x1A is 26 of 255, about 10% opacity, over the same RGB as the outline, so the
        // fill reads as a pale tint.
        mPaintCircleFill.setColor(0x1A356CF6);
        mPaintCircleStroke.setColor(0xFF356CF6);
        mPaintText.setColor(0xFF356CF6);

        this.getResources().getDisplayMetrics();
        mPaintText.setTextSize(QMUIDisplayHelper.sp2px(getContext(), 14));
        float strokeWidth = QMUIDisplayHelper.dp2px(getContext(), 2);
        mPaintCircleStroke.setStrokeWidth(strokeWidth);
        mLinePaint.setStrokeWidth(strokeWidth);
        // The dashes are 10 px on and 5 px off, repeated; a phase of 0 starts the line with a dash
        // at the centre.
        mLinePaint.setPathEffect(new DashPathEffect(new float[]{10, 5, 10, 5}, 0));
    }

    public final void initRes() {
        bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.icon_map_other);
        baitmapH = bitmap.getHeight();
        baitmapW = bitmap.getWidth();
    }

    public void setXY() {
        // Example: a centre of (200, 300) with a 40 by 60 icon puts the icon's top-left corner at
        // (180, 270).
        bitmapX = mCx - baitmapW / 2;
        bitmapY = mCy - baitmapH / 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRadiusText == 0) return;

        canvas.drawCircle(mCx, mCy, mRadius, mPaintCircleFill);
        canvas.drawCircle(mCx, mCy, mRadius, mPaintCircleStroke);
        canvas.drawLine(mCx, mCy, mCx + mRadius, mCy, mLinePaint);
        canvas.drawBitmap(bitmap, bitmapX, bitmapY, mPaintBitmap);

        String str = mRadiusText + "m";
        float strWidth = getFontWidth(mPaintText, str);
        // splitWidth is half of the radius length left after the icon's right half and the text.
        // Example: radius 300, icon width 40 and text width 60 give (300 - 20 - 60) / 2 = 110.
        float splitWidth = (mRadius - baitmapW / 2 - strWidth) / 2;
        // x is mCx + baitmapW / 4 + splitWidth, so with the numbers above it is mCx + 10 + 110 =
        // mCx + 120. y is 10 dp above the centre, so the label sits over the radius line.
        canvas.drawText(str, mCx + baitmapW / 2 / 2 + splitWidth, mCy - QMUIDisplayHelper.dp2px(getContext(), 10), mPaintText);
    }

    public final int getFontWidth(TextPaint textPaint, String str) {
        Rect bounds = new Rect();
        // getTextBounds gives the inked glyph bounds, which can be narrower than the advance width
        // from measureText.
        textPaint.getTextBounds(str, 0, str.length(), bounds);
        return bounds.width();
    }
}
