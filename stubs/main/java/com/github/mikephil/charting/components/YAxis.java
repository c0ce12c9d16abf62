package com.github.mikephil.charting.components;

/**
 * Stand-in for the MPAndroidChart line chart, which no registry but JitPack serves: a y axis and the y range it shows, 0 to 1 until set. The chart draws its
 * lines against the left axis, labelled with its minimum and maximum.
 */
public class YAxis extends AxisBase {

    private float axisMinimum = 0;
    private float axisMaximum = 1;

    public void setAxisMinimum(float axisMinimum) {
        this.axisMinimum = axisMinimum;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMaximum(float axisMaximum) {
        this.axisMaximum = axisMaximum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }
}
