/*
 * Draws a segmented selector whose width is split evenly among labels read from XML. A rounded
 * background spans the whole view, and the selected segment gets an inset rounded pill with its
 * label redrawn in a contrasting color. Releasing a touch over a segment, or calling
 * setSelectedIndex, stores the new index, requests a redraw and tells the registered listener.
 * Colors default to the map theme at construction and can be replaced later through onThemeChange.
 */
package net.sytaren.baidumap.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

/**
 * switch button 组件
 */
public class SwitchButton extends View {

    private static final String TAG = "SwitchButton";
    /**
     * -1 means nothing is selected, and onDraw then skips the pill; touches and setSelectedIndex
     * only store values from 0 to mItems.size()-1.
     */
    private int mSelectedIndex = -1;

    private int mBackgroundColor;
    private int mForegroundColor;
    private int mBackgroundTextColor;
    private int mForegroundTextColor;
    /**
     * Inset of the selection pill from its segment's edges and the view's edges; it is also
     * subtracted from mRadius for the pill's corners.
     */
    private float mEdgePadding;
    private float mRadius;
    private Paint mPaint;
    private float mTextSize;
    private List<String> mItems = new ArrayList<>();

    private OnItemSelectedListener mOnItemSelectedListener;
    // 自定义回调接口
    public interface OnItemSelectedListener {
        void onItemSelected(int selectedIndex);
    }

    public SwitchButton(Context context) {
        this(context, null);
        L.d(">>>>>>>>>" , "SwitchButton1");
    }

    public SwitchButton(Context context, AttributeSet attrs ) {
        this(context, attrs, 0);
        L.d(">>>>>>>>>" , "SwitchButton2");
    }

    /**
     * Attributes not set in XML fall back to the current map theme's colors, zero padding and
     * radius, and a text size of 40 pixels.
     */
    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        L.d(">>>>>>>>>" , "SwitchButton3");
        Theme theme = ThemeManager.get().getMapTheme();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
        mBackgroundColor = array.getColor(R.styleable.SwitchButton_backgroundColor, theme.color(R.color.b_c_b1));
        mForegroundColor = array.getColor(R.styleable.SwitchButton_foregroundColor, theme.color(R.color.c_bg2));
        mBackgroundTextColor = array.getColor(R.styleable.SwitchButton_backgroundTextColor, theme.color(R.color.b_c_t2));
        mForegroundTextColor = array.getColor(R.styleable.SwitchButton_foregroundTextColor, theme.color(R.color.b_c_t1));
        mEdgePadding = array.getDimension(R.styleable.SwitchButton_edgePadding, 0);
        mRadius = array.getDimension(R.styleable.SwitchButton_radius, 0);
        mTextSize = array.getDimension(R.styleable.SwitchButton_textSize,40);
        L.d(TAG, "mBackgroundColor" + mBackgroundColor + " mForegroundColor" + mForegroundColor);
        L.d(TAG, "mEdgePadding" + mEdgePadding + " mRadius" + mRadius + " mTextSize" + mTextSize);
        String itemString = array.getString(R.styleable.SwitchButton_items);
        // The items attribute is a ';'-separated list, so "A;B" gives two segments. With no
        // attribute a single blank item is added, so mItems is never empty and the divisions by
        // its size in drawing and touch handling always have a nonzero divisor.
        if(!TextUtils.isEmpty(itemString)){
            String[] items = itemString.split(";");
            for(String item : items) {
                mItems.add(item);
                L.d(TAG, "item="+item);
            }
        }else {
            mItems.add(" ");
        }
        array.recycle();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(mTextSize);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec sizes are used as they are in every measure mode, so the view takes all the
        // space its parent offers.
        int weight = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(weight, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw order matters: the background, then every label in the background text color, then
        // the pill and the selected label painted over them.
        mPaint.setColor(mBackgroundColor);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), mRadius, mRadius, mPaint);
        mPaint.setColor(mBackgroundTextColor);
        for(int i = 0 ; i < mItems.size(); i++) {
            drawTextAtIndex(canvas, i);
        }

        int curStartX = (getWidth() * mSelectedIndex) / mItems.size();

        int curEndX = (getWidth() * (mSelectedIndex + 1)) / mItems.size();
        // The pill uses the same segment math as drawTextAtIndex; with a width of 300 and three
        // items, index 2 spans 200 to 300 before the inset.
        if((mSelectedIndex < mItems.size())&&(mSelectedIndex > -1)) {
            mPaint.setColor(mForegroundColor);
            canvas.drawRoundRect(curStartX + mEdgePadding, mEdgePadding,
                    curEndX - mEdgePadding, getHeight() - mEdgePadding,
                    mRadius - mEdgePadding, mRadius - mEdgePadding, mPaint);
            mPaint.setColor(mForegroundTextColor);
            drawTextAtIndex(canvas, mSelectedIndex);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Returning true for DOWN is what lets this view receive the matching UP.
            case MotionEvent.ACTION_DOWN:
                break;
            // The segment comes from where the finger lifts. A width of 300 with three items gives
            // 100-pixel segments, so x = 250 selects 2. Lifting on the segment that is already
            // selected, or outside the range, only logs.
            case MotionEvent.ACTION_UP:
                // 获取点击位置对应的索引
                int curIndex = (int) (event.getX() / (getWidth() / mItems.size()));
                // 如果触摸的素引与当前素引不相等，并且小于总数，就通知项目变化
                if((curIndex != mSelectedIndex) && curIndex >= 0 && curIndex < mItems.size()){
                    mSelectedIndex = curIndex;
                    L.d(TAG,"mSelectedIndex="+mSelectedIndex);
                    invalidate();
                    if(null != mOnItemSelectedListener){
                        mOnItemSelectedListener.onItemSelected(mSelectedIndex);
                    }
                }else {
                    L.d(TAG,"invalid index = "+curIndex);

                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                // Other actions, such as CANCEL, go to the default View handling.
                return super.onTouchEvent(event);

        }
        return true;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /**
     * Follows the same rule as the touch path: an unchanged or out-of-range index is ignored;
     * otherwise the view redraws and the listener is told.
     */
    public void setSelectedIndex(int selectedIndex) {
        if(selectedIndex == mSelectedIndex ||  selectedIndex < 0 || selectedIndex > mItems.size()-1) {
            return;
        }
        mSelectedIndex = selectedIndex;
        invalidate();
        if(null != mOnItemSelectedListener){
            mOnItemSelectedListener.onItemSelected(mSelectedIndex);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    /**
     * Centers a label in its segment. middleX is the segment's midpoint, so index 1 of three over
     * 300 pixels gives 150. The measured text bounds are offset by their left and top, so the
     * glyphs' box, not the baseline, sits in the middle.
     */
    private void drawTextAtIndex(Canvas canvas, int index) {
        int startX = (getWidth() * index) / mItems.size();
        int endX = (getWidth() * (index+1)) / mItems.size();
        int middleX = (startX + endX) /2;
        String text = mItems.get(index);
        Rect rect = new Rect();
        mPaint.getTextBounds(text, 0, text.length(), rect);
        canvas.drawText(text, middleX - rect.width() / 2.0f - rect.left,
                getHeight()/2 - rect.height()/2.0f - rect.top, mPaint);
    }

    /**
     * Theme colors replace any colors given in XML. The redraw is posted, so it runs on the UI
     * thread.
     */
    public void onThemeChange(Theme theme){
        this.mBackgroundColor = theme.color(R.color.b_c_search_bg);
        this.mForegroundColor = theme.color(R.color.b_c_bg);
        this.mBackgroundTextColor = theme.color(R.color.b_c_t2);
        this.mForegroundTextColor = theme.color(R.color.b_c_t1);
        this.post(() -> {invalidate();});
    }
}
