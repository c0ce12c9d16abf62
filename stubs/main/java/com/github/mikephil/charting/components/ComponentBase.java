package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * Stand-in for the MPAndroidChart line chart, which no registry but JitPack serves: what every part of a chart has, whether it is drawn and its text colour.
 */
public abstract class ComponentBase {

    private boolean enabled = true;
    private int textColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }
}
