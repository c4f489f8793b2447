// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by the registries reached here): the chart's description text (not drawn).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {}
