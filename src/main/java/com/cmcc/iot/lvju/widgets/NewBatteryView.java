/*
 * Draws a vertical battery fill that rises from the bottom edge, in proportion to a level clamped
 * to 0–100. The fill uses a top-to-bottom gradient between two color resources. setBatteryLevel
 * stores the level and requests a redraw.
 */
package com.cmcc.iot.lvju.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cmcc.iot.lvju.R;

public class NewBatteryView extends View {

    public Paint electricityPaint;
    public RectF batteryRect;
    public int batteryLevel = 0;

    public NewBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewBatteryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public final void init() {
        electricityPaint = new Paint();
        electricityPaint.setAntiAlias(true);
        batteryRect = new RectF();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        batteryRect.set(0, 0, w, h);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero level skips drawing entirely, leaving the view empty.
        if (batteryLevel == 0) return;
        // The gradient spans the full view height rather than the filled part, so a low fill shows
        // only the bottom color range.
        electricityPaint.setShader(new LinearGradient(
                0, 0, 0, getHeight(),
                ContextCompat.getColor(getContext(), R.color.color_00FDB6),
                ContextCompat.getColor(getContext(), R.color.color_4CCCFF),
                Shader.TileMode.CLAMP
        ));
        // The top edge is height minus level percent of height: with height 200 and level 30 the
        // fill covers y 140 to 200, and zero radii make it a plain rectangle.
        canvas.drawRoundRect(0, getHeight()-(batteryLevel * getHeight() / 100f), getWidth(), getHeight(), 0, 0, electricityPaint);
    }

    public void setBatteryLevel(int level) {
        // Out-of-range values are clamped, so 150 becomes 100 and -5 becomes 0.
        batteryLevel = Math.max(0, Math.min(100, level));
        invalidate();
    }
}
