// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by the registries reached here): the bar chart, drawn plainly: a window of at most
// "visible range" bars from the x moved to, bars scaled to the largest value, labels under them; a tap
// on a bar selects it and tells the listener. No zoom, drag or animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class BarChart extends View {
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private OnChartValueSelectedListener listener;
    private float visibleMax = Float.NaN, lowestX;
    private BarEntry selected;

    public BarChart(Context context) { super(context); }

    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public BarChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public Description getDescription() { return description; }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public Legend getLegend() { return legend; }

    /**
     * These switches and the five below are ignored because this stub has no grid background,
     * shadow, zoom or double tap; in MPAndroidChart they change drawing and gestures.
     */
    public void setDrawGridBackground(boolean on) {}

    public void setDrawBarShadow(boolean on) {}

    public void setPinchZoom(boolean on) {}

    public void setScaleYEnabled(boolean on) {}

    public void setScaleXEnabled(boolean on) {}

    public void setDoubleTapToZoomEnabled(boolean on) {}

    public void setVisibleXRangeMaximum(float range) { visibleMax = range; invalidate(); }

    public void moveViewToX(float x) { lowestX = Math.max(0f, x); invalidate(); }

    public float getLowestVisibleX() { return lowestX; }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { listener = l; }

    public BarData getData() { return data; }

    public void setData(BarData data) {
        this.data = data;
        selected = null;
        invalidate();
    }

    public void clear() { setData(null); }

    /**
     * Only redraws at once, whereas MPAndroidChart animates the bars over the given milliseconds.
     */
    public void animateY(int durationMillis) { invalidate(); }

    private List<BarEntry> entries() { return data == null ? null : data.getDataSet().getValues(); }

    private int slots() {
        List<BarEntry> e = entries();
        int n = e == null ? 0 : e.size();
        return Float.isNaN(visibleMax) ? Math.max(n, 1) : Math.max(1, Math.min(n, (int) visibleMax));
    }

    /**
     * Draws only the bars, the formatter's x labels and the values; MPAndroidChart also draws the
     * axes, grid lines, legend and description, which this stub keeps as settings only.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        List<BarEntry> e = entries();
        if (e == null || e.isEmpty() || getWidth() == 0) return;
        float slot = getWidth() / (float) slots(), label = xAxis.getTextSize() * getResources().getDisplayMetrics().density;
        float base = getHeight() - label * 1.5f, max = 0f;
        for (BarEntry b : e) max = Math.max(max, b.getY());
        paint.setTextSize(label);
        paint.setTextAlign(Paint.Align.CENTER);
        for (BarEntry b : e) {
            float pos = b.getX() - lowestX;
            if (pos < 0 || pos >= slots()) continue;
            float half = slot * data.getBarWidth() / 2, mid = pos * slot + slot / 2;
            float top = max <= 0 ? base : base - (base - label) * b.getY() / max;
            paint.setColor(b == selected ? data.getDataSet().getHighLightColor() : data.getDataSet().getColor());
            canvas.drawRect(mid - half, top, mid + half, base, paint);
            paint.setColor(0xFF333333);
            if (xAxis.getValueFormatter() != null) canvas.drawText(xAxis.getValueFormatter().getFormattedValue(b.getX()), mid, getHeight() - label / 3, paint);
            if (data.getDataSet().isDrawValuesEnabled() && b.getY() > 0) canvas.drawText(String.valueOf(b.getY()), mid, top - 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        List<BarEntry> e = entries();
        if (e == null || getWidth() == 0) return true;
        int x = (int) (lowestX + Math.floor(event.getX() / (getWidth() / (float) slots())));
        selected = null;
        for (BarEntry b : e) if (Math.round(b.getX()) == x) selected = b;
        invalidate();
        if (listener != null) {
            if (selected != null) listener.onValueSelected(selected, new Highlight(selected.getX(), selected.getY()));
            else listener.onNothingSelected();
        }
        return true;
    }
}
