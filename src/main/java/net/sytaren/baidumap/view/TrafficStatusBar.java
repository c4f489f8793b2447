/*
 * Vertical bar that fills its whole area with green and then paints gray up from the bottom. The
 * gray part's height is the given progress as a share of the view's height.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 描述：交通状态条
 */
public class TrafficStatusBar extends View {

    private Paint mBackgroundPaint;
    private Paint mProgressPaint;
    /**
     * mMax is fixed at 1 and has no setter, so setProgress takes a fraction of the height.
     */
    private int mMax;
    private double mProgress;

    public TrafficStatusBar(Context context) {
        super(context);
        init();
    }

    public TrafficStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TrafficStatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mBackgroundPaint = new Paint();
        int color = Color.GREEN;
        mBackgroundPaint.setColor(color);
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mProgressPaint = new Paint();
        color = Color.GRAY;
        mProgressPaint.setColor(color);
        mProgressPaint.setStyle(Paint.Style.FILL);
        mProgress = 0;
        mMax = 1;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes without checking the mode, so the view always uses all the space
        // its parent offers.
        int by = MeasureSpec.getSize(widthMeasureSpec);
        int ty = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(by, ty);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // With h = 200 and progress 0.25, hy is 50 and the gray rectangle spans y 150 to 200; the
        // int cast drops any fraction.
        double hy = h * mProgress / (float) mMax;
        int hy2 = (int) hy;
        canvas.drawRect(0, 0, w, h, mBackgroundPaint);
        canvas.drawRect(0, h - hy2, w, h, mProgressPaint);
    }

    public void setProgress(double progress) {
        // The value is stored as given, and invalidate only schedules the redraw that uses it.
        mProgress = progress;
        invalidate();
    }

}
