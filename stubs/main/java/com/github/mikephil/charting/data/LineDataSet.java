package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Stand-in for the MPAndroidChart line chart, which no registry but JitPack serves: one line's entries, kept in the list given, and its colour. Circles and
 * values are never drawn; their flags are only kept.
 */
public class LineDataSet implements ILineDataSet {

    private final List<Entry> values;
    private final String label;
    private int color = Color.DKGRAY;
    private boolean drawCircles = true;
    private boolean drawValues = true;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
        this.label = label;
    }

    /** The list the entries are kept in, not a copy, so sorting it orders the line. */
    public List<Entry> getValues() {
        return values;
    }

    @Override
    public int getEntryCount() {
        return values.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return values.get(index);
    }

    @Override
    public boolean addEntry(Entry entry) {
        return values.add(entry);
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setDrawCircles(boolean drawCircles) {
        this.drawCircles = drawCircles;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }
}
