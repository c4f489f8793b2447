// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by the registries reached here): which value is selected.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x, y;

    public Highlight(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() { return x; }

    public float getY() { return y; }
}
