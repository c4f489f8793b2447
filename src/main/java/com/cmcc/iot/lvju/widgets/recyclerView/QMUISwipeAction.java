/*
 * Describes one action drawn behind a swiped row. The builder collects the text, size, colours and
 * padding, and the private constructor fixes them. width() sizes the action from the measured
 * text, and draw() paints its background and then its centred text. Both use the single shared
 * Paint, so after draw() the paint is left set to the text colour.
 */
package com.cmcc.iot.lvju.widgets.recyclerView;

import android.graphics.Canvas;
import android.graphics.Paint;

/** One action behind a swiped row (QMUI's swipe action, for rows that are BRVAH holders): its text and colours. */
public class QMUISwipeAction {
    final String mText;
    final int mTextSize, mTextColor, mPaddingStartEnd, mBackgroundColor;
    final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private QMUISwipeAction(ActionBuilder b) {
        // A null text becomes empty, so measureText and drawText never receive null, and width()
        // is then just the padding.
        mText = b.text == null ? "" : b.text;
        mTextSize = b.textSize;
        mTextColor = b.textColor;
        mPaddingStartEnd = b.paddingStartEnd;
        mBackgroundColor = b.backgroundColor;
        // The size goes on the paint here so that width() measures at the action's text size
        // rather than at the paint's default size.
        mPaint.setTextSize(mTextSize);
    }

    public String getText() {
        return mText;
    }

    /** The width the action takes: its text and the padding on both sides. */
    int width() {
        // Example: text measuring 47.6 px with 16 px padding gives 48 + 32 = 80.
        return Math.round(mPaint.measureText(mText)) + 2 * mPaddingStartEnd;
    }

    void draw(Canvas canvas, float left, float top, float right, float bottom) {
        mPaint.setColor(mBackgroundColor);
        canvas.drawRect(left, top, right, bottom, mPaint);
        mPaint.setColor(mTextColor);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float x = (left + right - mPaint.measureText(mText)) / 2;
        // This is the baseline that centres the glyph box vertically; ascent is negative, so with
        // top 0, bottom 100, ascent -20 and descent 5 it gives (100 + 20 - 5) / 2 = 57.5.
        float y = (top + bottom - fm.ascent - fm.descent) / 2;
        canvas.drawText(mText, x, y, mPaint);
    }

    public static class ActionBuilder {
        String text;
        int textSize, textColor, paddingStartEnd, backgroundColor;

        public ActionBuilder text(String text) { this.text = text; return this; }

        public ActionBuilder textSize(int textSize) { this.textSize = textSize; return this; }

        public ActionBuilder textColor(int textColor) { this.textColor = textColor; return this; }

        public ActionBuilder paddingStartEnd(int paddingStartEnd) { this.paddingStartEnd = paddingStartEnd; return this; }

        public ActionBuilder backgroundColor(int backgroundColor) { this.backgroundColor = backgroundColor; return this; }

        public QMUISwipeAction build() { return new QMUISwipeAction(this); }
    }
}
