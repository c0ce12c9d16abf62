package com.github.mikephil.charting.components;

/**
 * Stand-in for the MPAndroidChart line chart, which no registry but JitPack serves: the chart's legend, which the app turns off; it is never drawn.
 */
public class Legend extends ComponentBase {
}
