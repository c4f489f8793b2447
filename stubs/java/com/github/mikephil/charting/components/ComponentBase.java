// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by the registries reached here): what every chart part has: shown or not, text size.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    private boolean enabled = true;
    private float textSize = 10f;

    public boolean isEnabled() { return enabled; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public float getTextSize() { return textSize; }

    public void setTextSize(float size) { textSize = size; }
}
