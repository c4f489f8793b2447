// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by the registries reached here): an axis: grid, line, labels, step, minimum, label formatter.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Each setting is only stored here; this stub's BarChart reads just the x axis formatter and text
 * size, while MPAndroidChart's renderers use them all.
 */
public abstract class AxisBase extends ComponentBase {
    private boolean drawGridLines = true, drawAxisLine = true, drawLabels = true;
    private float granularity = 1f, axisMinimum = Float.NaN;
    private int labelCount = 6;
    private ValueFormatter valueFormatter;

    public void setDrawGridLines(boolean on) { drawGridLines = on; }

    public boolean isDrawGridLinesEnabled() { return drawGridLines; }

    public void setDrawAxisLine(boolean on) { drawAxisLine = on; }

    public void setDrawLabels(boolean on) { drawLabels = on; }

    public boolean isDrawLabelsEnabled() { return drawLabels; }

    public float getGranularity() { return granularity; }

    public void setGranularity(float granularity) { this.granularity = granularity; }

    public float getAxisMinimum() { return axisMinimum; }

    public void setAxisMinimum(float min) { axisMinimum = min; }

    public int getLabelCount() { return labelCount; }

    public void setLabelCount(int count) { labelCount = count; }

    public ValueFormatter getValueFormatter() { return valueFormatter; }

    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; }
}
