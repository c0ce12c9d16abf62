package com.github.mikephil.charting.components;

/**
 * Stand-in for the MPAndroidChart line chart, which no registry but JitPack serves: the chart's description, which the app turns off; it has no text and is
 * never drawn.
 */
public class Description extends ComponentBase {
}
