/*
 * A picker wheel that draws the adapter's items in rows around selectedItem, with the middle row
 * between two divider lines. A drag moves scrollOffset in pixels; on release the offset, plus part
 * of the fling speed, is rounded to a whole number of rows and settle animates there. Once the
 * animation ends, selectedItem moves by that many rows, the offset goes back to 0 and the listener
 * hears the new index. When the wheel is cyclic the rows wrap around the ends; when it is not, the
 * offset is held so the wheel cannot pass the first or last item.
 */
package com.pritania.module.iotui.widget.contrarywind.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.pritania.module.iotui.R;
import com.pritania.module.iotui.widget.contrarywind.adapter.WheelAdapter;
import com.pritania.module.iotui.widget.contrarywind.listener.OnItemSelectedListener;

/**
 * The module's scroll wheel (Android-PickerView's WheelView under the module's name): shows the
 * adapter's items around the selected one, is dragged or flung, and settles on the nearest item.
 * Cyclic by default, as the library is.
 */
public class WheelView extends View {
    /**
     * The wanted height is seven rows; rows that the actual height cannot hold are simply cut off.
     */
    private static final int VISIBLE_ITEMS = 7;

    private WheelAdapter adapter;
    /**
     * Can hold an index outside the adapter's range, since setCurrentItem takes any value;
     * getCurrentItem and onDraw map it back into range.
     */
    private int selectedItem;
    private boolean cyclic = true;
    private String label;
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * Row height is text size times this, e.g. 20 px text gives 32 px rows.
     */
    private float lineSpacingMultiplier = 1.6f;

    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintOut = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** How far the wheel has been dragged from the selected item, in pixels (down the list > 0). */
    private float scrollOffset;
    private float lastY;
    private VelocityTracker velocityTracker;
    /**
     * The running settle animation, if any; a new touch or setCurrentItem cancels it.
     */
    private ValueAnimator settleAnimator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The module's resource values are the defaults, and attributes set in layout XML replace
        // them.
        float textSize = getResources().getDimension(R.dimen.pickerview_textsize);
        int center = getResources().getColor(R.color.pickerview_wheelview_textcolor_center);
        int out = getResources().getColor(R.color.pickerview_wheelview_textcolor_out);
        int divider = getResources().getColor(R.color.pickerview_wheelview_textcolor_divider);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.pickerview, 0, 0);
            textSize = a.getDimension(R.styleable.pickerview_wheelview_textSize, textSize);
            center = a.getColor(R.styleable.pickerview_wheelview_textColorCenter, center);
            out = a.getColor(R.styleable.pickerview_wheelview_textColorOut, out);
            divider = a.getColor(R.styleable.pickerview_wheelview_dividerColor, divider);
            lineSpacingMultiplier = a.getFloat(R.styleable.pickerview_wheelview_lineSpacingMultiplier,
                    lineSpacingMultiplier);
            a.recycle();
        }
        // Both text paints use the same size and are centred, so drawing at x = width / 2 centres
        // each row.
        for (Paint p : new Paint[]{paintCenter, paintOut}) {
            p.setTextSize(textSize);
            p.setTextAlign(Paint.Align.CENTER);
        }
        paintCenter.setColor(center);
        paintOut.setColor(out);
        paintDivider.setColor(divider);
    }

    public final void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A new adapter always starts at item 0.
        setCurrentItem(0);
        requestLayout();
    }

    public final WheelAdapter getAdapter() {
        return adapter;
    }

    public final void setCurrentItem(int currentItem) {
        // Cancelling stops the old settle from moving the selection again when it ends.
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        selectedItem = currentItem;
        scrollOffset = 0;
        invalidate();
    }

    /** The selected index, kept inside the adapter's range as the library does. */
    public final int getCurrentItem() {
        int count = itemsCount();
        if (count == 0) {
            return 0;
        }
        if (cyclic && (selectedItem < 0 || selectedItem >= count)) {
            return Math.max(0, Math.min(Math.abs(Math.abs(selectedItem) - count), count - 1));
        }
        return Math.max(0, Math.min(selectedItem, count - 1));
    }

    public final void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        paintDivider.setColor(dividerColor);
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        return paintCenter.getTextSize() * lineSpacingMultiplier;
    }

    /**
     * Integers 0 to 9 get a leading zero, and the label is appended, e.g. 5 with label "h" shows
     * "05h".
     */
    private String textOf(Object item) {
        String text;
        if (item instanceof Integer && (Integer) item >= 0 && (Integer) item < 10) {
            text = "0" + item;
        } else {
            text = String.valueOf(item);
        }
        return label == null ? text : text + label;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Seven rows of 32 px ask for 224 px; resolveSize keeps that within the parent's limits.
        int height = resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        // The two divider lines mark off the middle row, one row high and centred on the view.
        float h = itemHeight();
        float cy = getHeight() / 2f;
        canvas.drawLine(0, cy - h / 2, getWidth(), cy - h / 2, paintDivider);
        canvas.drawLine(0, cy + h / 2, getWidth(), cy + h / 2, paintDivider);
        // shift is the number of whole rows scrolled and frac the pixels left over, e.g. h = 32
        // and offset 40 give shift 1 and frac 8; offset -10 gives shift -1 and frac 22.
        int shift = (int) Math.floor(scrollOffset / h);
        float frac = scrollOffset - shift * h;
        // Rows reach half the height plus one on each side, and the loop runs one row further down
        // to fill the gap that frac opens at the bottom.
        int half = (int) (getHeight() / (2 * h)) + 1;
        for (int i = -half; i <= half + 1; i++) {
            int index = selectedItem + shift + i;
            if (cyclic) {
                // Double modulo maps negatives into range, e.g. -1 with 10 items gives 9.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = cy + i * h - frac;
            // Only the row within half a row of the centre gets the centre colour.
            Paint p = Math.abs(y - cy) < h / 2 ? paintCenter : paintOut;
            // Moves the baseline by half the text's ascent plus descent so the glyphs sit centred
            // on y.
            float baseline = y - (p.descent() + p.ascent()) / 2;
            canvas.drawText(textOf(adapter.getItem(index)), getWidth() / 2f, baseline, p);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty wheel takes no drags.
        if (itemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                }
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up grows the offset, which brings later items into the middle.
                scrollOffset = clampOffset(scrollOffset + lastY - event.getY());
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in px per second, and a quarter second of it is added to the offset,
                // e.g. a 2000 px/s upward fling adds 500 px, about 16 rows of 32 px, before
                // clamping.
                velocityTracker.computeCurrentVelocity(1000);
                float target = clampOffset(scrollOffset - velocityTracker.getYVelocity() * 0.25f);
                velocityTracker.recycle();
                velocityTracker = null;
                // Rounding picks the nearest row, e.g. an offset of 40 px with 32 px rows settles
                // 1 row on.
                settle(Math.round(target / itemHeight()));
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // performClick is called on a finger lift so accessibility services see the
                    // touch as a click.
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * For a wheel that is not cyclic, the offset stays between the first and last item, e.g. item
     * 2 of 10 with 32 px rows allows -64 to 224 px.
     */
    private float clampOffset(float offset) {
        if (cyclic) {
            return offset;
        }
        float h = itemHeight();
        int current = getCurrentItem();
        return Math.max(-current * h, Math.min(offset, (itemsCount() - 1 - current) * h));
    }

    /** Rolls to the item {@code steps} away from the selected one and reports it. */
    private void settle(final int steps) {
        // The animation runs from the offset where the finger left to the exact row boundary.
        settleAnimator = ValueAnimator.ofFloat(scrollOffset, steps * itemHeight());
        settleAnimator.setDuration(200);
        settleAnimator.addUpdateListener(animation -> {
            scrollOffset = (Float) animation.getAnimatedValue();
            invalidate();
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            // onAnimationEnd also runs after a cancel, so this flag makes a cancelled settle
            // change nothing.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                int count = itemsCount();
                // For a wheel that is not cyclic, the clamped offset keeps this index in range;
                // for a cyclic one it wraps around.
                int index = getCurrentItem() + steps;
                selectedItem = cyclic ? ((index % count) + count) % count : index;
                scrollOffset = 0;
                invalidate();
                if (onItemSelectedListener != null) {
                    // The listener is told even when steps is 0 and the selection is unchanged.
                    onItemSelectedListener.onItemSelected(getCurrentItem());
                }
            }
        });
        settleAnimator.start();
    }
}
