/*
 * Draws a horizontal battery icon: an outlined body with a filled head on its right, a level bar
 * and a charging bitmap, sized from styled attributes or defaults. System battery broadcasts keep
 * it current. The constructor derives all geometry from body width and height. onMeasure adds
 * padding and, in orientation 0, the head width; onDraw sends orientation 0 to drawLand. The
 * nested P registers a receiver on attach and unregisters it on detach. Each battery-changed
 * broadcast goes through P into setPower and setCharging, which store the value and call
 * invalidate so the next draw shows it.
 */
package net.sytaren.baidumap.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.BatteryManager;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import net.fennora.sytaren.baidumap.R;

/**
 * 电池的绘制，头部矩形存在的
 */
public class BatteryView extends View {

    /**
     * 是否为debug模式
     */
    private static final boolean isDebug = false;

    /**
     * Shrinks the default body size: 50dp by 40dp times 0.4 is 20dp by 16dp when no attribute sets
     * it.
     */
    private static final float SCALE = 0.4F;
    /**
     * 当电量小于等于这个等级的时候，使用红色
     */
    private static final int WARNING_SCALE = 19;

    private P batteryMonitor;
    private Paint mPaint;

    private Paint mDebugPaint;

    private float mPower = 50F;

    /**
     * battery body 颜色
     */
    private int mBatteryColor;

    /**
     * battery body 宽度
     */
    private float mBodyWidth;

    /**
     * battery body 高度
     */
    private int mBodyHeight;

    /**
     * battery head 宽度
     */
    private float mHeadWidth;

    /**
     * battery head 高度
     */
    private float mHeadHeight;

    /**
     * battery body 圆角大小
     */
    private float roundRadius;

    /**
     * battery body 边框大小
     */
    private float mBodyFrame;

    /**
     * battery body 边框与内芯的空隙大小
     */
    private float mInsideSpace;

    private boolean isCharging;

    /**
     * Decoded once in the constructor; mLevinScr covers the whole bitmap, and mLevinDst places it
     * inside the body relative to the padded origin.
     */
    private Bitmap mLevinBitmap;

    private Rect mLevinScr = new Rect();
    private Rect mLevinDst = new Rect();


    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private RectF mHeadRectF = new RectF();
    @NonNull
    private Path mHeadPath = new Path();
    /**
     * Eight corner radii as x,y pairs in the order top-left, top-right, bottom-right, bottom-left.
     * Only the right corners are rounded, so the head meets the body with a square edge.
     */
    private float[] mHeadRadius;

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayMetrics dm = getResources().getDisplayMetrics();

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BatteryView);
        mBatteryColor = typedArray.getColor(R.styleable.BatteryView_batteryColor, Color.WHITE);
        mOrientation = typedArray.getInt(R.styleable.BatteryView_android_orientation, 0);
        // Missing attributes fall back to 50dp wide and 40dp tall scaled by SCALE; at density 2.0
        // that is 40px by 32px.
        mBodyWidth = typedArray.getDimension(R.styleable.BatteryView_bodyWidth, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, dm) * SCALE);
        mBodyHeight = (int) typedArray.getDimension(R.styleable.BatteryView_bodyHeight, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, dm) * SCALE);

        // w and h are the longer and shorter body sides, so the ratios below hold whichever side
        // is larger.
        final float w = Math.max(mBodyWidth, mBodyHeight);
        final float h = Math.min(mBodyWidth, mBodyHeight);

        // Worked with w = 40 and h = 32: head 5.6px wide, corner radius 2, head 19.776px tall,
        // frame 3.2 and inner gap 3.2.
        mHeadWidth = 0.14F * w;
        roundRadius = w * 0.05F;

        mHeadHeight = 0.618F * h;
        mBodyFrame = h * 0.1F;
        mInsideSpace = mBodyFrame;

        typedArray.recycle();

        mLevinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.battery_levin);
        mLevinScr.left = 0;
        mLevinScr.top = 0;
        mLevinScr.right = mLevinBitmap.getWidth();
        mLevinScr.bottom = mLevinBitmap.getHeight();

        // Centers the bitmap across the body width and stretches its height between the inner
        // insets. With a body 32px tall the destination runs from 6.4, truncated to 6, down to
        // 25.6, truncated to 25.
        mLevinDst.left = (int) ((mBodyWidth - mLevinBitmap.getWidth()) / 2);
        mLevinDst.top = (int) (mBodyFrame + mInsideSpace);
        mLevinDst.right = mLevinDst.left + mLevinBitmap.getWidth();
        mLevinDst.bottom = (int) (mBodyHeight - mBodyFrame - mInsideSpace);

        mDebugPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDebugPaint.setColor(Color.argb(96, 255, 34, 34));
        mDebugPaint.setStyle(Paint.Style.FILL);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        float rx = roundRadius * 2;
        mHeadRadius = new float[]{.0F, .0F, rx, rx, rx, rx, .0F, .0F};

        batteryMonitor = new P(getContext(), this);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);

        // An EXACTLY spec uses the given size. Any other mode uses content plus padding, adding
        // the head width to the width in orientation 0 and the head height to the height
        // otherwise.
        float width = modeWidth == MeasureSpec.EXACTLY ? sizeWidth : (
                mOrientation == 0 ? getPaddingLeft() + mBodyWidth + mHeadWidth + getPaddingRight()
                        : getPaddingLeft() + mBodyWidth + getPaddingRight()
        );

        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        float height = modeHeight == MeasureSpec.EXACTLY ? sizeHeight :
                (mOrientation == 0 ? getPaddingTop() + mBodyHeight + getPaddingBottom()
                        : getPaddingTop() + mBodyHeight + mHeadHeight + getPaddingBottom());

        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mOrientation == 0) {
            drawLand(canvas);
        } else {
            drawPort(canvas);
        }
    }

    /**
     * 0 为横向，其他为竖向
     */
    private int mOrientation;

    private void drawPort(Canvas canvas) {
        // 竖向绘制未实现
    }

    private void drawLand(Canvas canvas) {

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mBodyFrame);// 边框大小

        // At WARNING_SCALE or below, that is 19 percent, the outline, head and level bar are all
        // drawn red; otherwise they use mBatteryColor.
        mPaint.setColor(mPower <= WARNING_SCALE ? 0xffff0000 : mBatteryColor);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = left + mBodyWidth;
        float bottom = top + mBodyHeight;

        // The stroke is centered on its path, so insetting by half the frame width keeps the whole
        // border inside the body rectangle.
        canvas.drawRoundRect(left + mBodyFrame / 2, top + mBodyFrame / 2, right - mBodyFrame / 2, bottom - mBodyFrame / 2, roundRadius, roundRadius, mPaint);

        mPaint.setStyle(Paint.Style.FILL);

        mHeadRectF.left = right;
        mHeadRectF.top = top + (mBodyHeight - mHeadHeight) / 2;
        // Only half of mHeadWidth is drawn as the head, starting at the body's right edge.
        mHeadRectF.right = right + mHeadWidth / 2;
        mHeadRectF.bottom = mHeadRectF.top + mHeadHeight;
        mHeadPath.reset();
        mHeadPath.addRoundRect(mHeadRectF, mHeadRadius, Path.Direction.CW);

        canvas.drawPath(mHeadPath, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        left = left + mBodyFrame + mInsideSpace;
        // The bar starts inside frame and gap and scales the remaining inner width by mPower. With
        // a 40px body and frame and gap of 3.2 each, the inner width is 27.2; at 50 percent the
        // bar is 13.6, truncated to 13px.
        right = left + (int) ((right - mBodyFrame - mInsideSpace - left) * (mPower / 100));
        canvas.drawRoundRect(left, top + mBodyFrame + mInsideSpace, right, bottom - mBodyFrame - mInsideSpace, roundRadius, roundRadius, mPaint);

        if (isCharging) {
            canvas.save();
            // mLevinDst was computed without padding, so the canvas is shifted by the padding and
            // restored afterwards to leave later drawing unaffected.
            canvas.translate(getPaddingLeft(), getPaddingTop());
            canvas.drawBitmap(mLevinBitmap, mLevinScr, mLevinDst, null);
            canvas.restore();
        }
    }

    public void setPower(int scale) {
        mPower = scale;
        if (mPower < 0) {
            mPower = 0;
        }
        invalidate();
    }

    public void setBatteryColor(@ColorInt int color) {
        mBatteryColor = color;
        invalidate();
    }

    public void setCharging(boolean charging) {
        this.isCharging = charging;
        invalidate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        batteryMonitor.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        batteryMonitor.stop();
    }

    /**
     * Owns the battery broadcast receiver for one BatteryView. start and stop are synchronized and
     * guarded by isRegister, so repeated calls register or unregister at most once.
     */
    public static class P {

        private boolean isRegister;

        private Context context;
        private BatteryView batteryView;

        private P(Context context, BatteryView batteryView) {
            this.context = context;
            this.batteryView = batteryView;
        }

        public synchronized void start() {
            if (!isRegister) {
                if (null == mBatteryReceiver) {
                    // Created lazily here and dropped in stop, so each start after a stop
                    // registers a fresh receiver.
                    mBatteryReceiver = new BroadcastReceiver() {

                        @Override
                        public void onReceive(Context context, Intent intent) {
                            // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering
                            // delivers the current battery state at once, before any change.
                            if (Intent.ACTION_BATTERY_CHANGED.equalsIgnoreCase(intent.getAction())) {
                                // A missing level extra gives 0 and a missing scale 100; both go
                                // on as floats, so the percentage division is not integer
                                // division.
                                int level = intent.getIntExtra("level", 0);
                                int scale = intent.getIntExtra("scale", 100);
                                setBatteryStatus(level, scale);
                                int status = intent.getIntExtra("status", -1);
                                // A full status counts as charging too, so the bitmap stays shown
                                // once the battery reports full.
                                setCharging(status == BatteryManager.BATTERY_STATUS_CHARGING
                                        || status == BatteryManager.BATTERY_STATUS_FULL);
                            }
                        }
                    };

                    // On Android O and later the overload taking an export flag is used; older
                    // versions use the two-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.registerReceiver(
                                mBatteryReceiver,
                                new IntentFilter(Intent.ACTION_BATTERY_CHANGED),
                                Context.RECEIVER_EXPORTED
                        );
                    } else {
                        context.registerReceiver(
                                mBatteryReceiver,
                                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    }
                }
                isRegister = true;
            }
        }

        public synchronized void stop() {
            if (isRegister) {
                if (mBatteryReceiver != null) {
                    context.unregisterReceiver(mBatteryReceiver);
                    mBatteryReceiver = null;
                }
                isRegister = false;
            }
        }

        private BroadcastReceiver mBatteryReceiver;

        public void setBatteryStatus(float level, float scale) {
            if (level < 0) {
                return;
            }
            // Converts to a percentage: level 45 of scale 50 gives 90. A negative level is ignored
            // and leaves the last value in place.
            batteryView.setPower((int) (level * 100 / scale));
        }

        public void setCharging(boolean charging) {
            batteryView.setCharging(charging);
        }
    }
}
