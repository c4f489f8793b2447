// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by the registries reached here): the legend (not drawn: the app's one data set has no label).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {}
