package com.github.mikephil.charting.components;

/**
 * Stand-in for the MPAndroidChart line chart, which no registry but JitPack serves: what both axes have. Grid lines are never drawn; the flag is only kept.
 */
public abstract class AxisBase extends ComponentBase {

    private boolean drawGridLines = true;

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }
}
