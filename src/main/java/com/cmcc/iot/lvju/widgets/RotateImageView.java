/*
 * An image view that rotates its drawn content about its own center by a stored angle, which
 * setDegree updates.
 */
package com.cmcc.iot.lvju.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RotateImageView extends AppCompatImageView {
    int mdegree = 0;

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void onDraw(Canvas canvas) {

        int paddingTop = getTop();
        int paddingLeft = getLeft();
        canvas.save();
        // right minus left is the view width, so the pivot is the local center; for left 100 and
        // right 300 the x pivot is 100.
        canvas.rotate(mdegree, (getRight() - paddingLeft) / (float)2.0, (getBottom() - paddingTop) / (float)2.0);
        super.onDraw(canvas);
        canvas.restore();

    }

    public void setDegree(int degree) {
        mdegree = degree;
        // Forces onDraw to run again with the new angle.
        invalidate();

    }

}
