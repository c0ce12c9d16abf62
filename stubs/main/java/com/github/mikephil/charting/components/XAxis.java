package com.github.mikephil.charting.components;

/**
 * Stand-in for the MPAndroidChart line chart, which no registry but JitPack serves: the x axis, whose labels are the x values at the left and right edge of the
 * visible range, drawn at its position. The first label is aligned left and the last right, so
 * neither is clipped; the clipping flag is only kept.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;
    private boolean avoidFirstLastClipping;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setAvoidFirstLastClipping(boolean avoidFirstLastClipping) {
        this.avoidFirstLastClipping = avoidFirstLastClipping;
    }
}
