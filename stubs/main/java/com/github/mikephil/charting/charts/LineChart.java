package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Stand-in for the MPAndroidChart line chart, which no registry but JitPack serves: a View that
 * holds a LineData and draws each data set's entries as a line in its colour, over its background,
 * from the left axis' minimum (bottom) to its maximum (top) and over the visible x range. The
 * visible range starts at the x given to moveViewToX and is at most setVisibleXRangeMaximum wide,
 * kept inside the data's x range like a scrolled view. Touch, drag, scale, pinch zoom and the grid
 * background are not drawn or handled; their flags are only kept.
 */
public class LineChart extends View {

    private LineData data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();

    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float viewX = -Float.MAX_VALUE; // left edge asked for; the data's x range limits it

    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean drawGridBackground = true;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /** Draws the chart again with the data as it is now. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
        invalidate();
    }

    public void moveViewToX(float xValue) {
        viewX = xValue;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingRight() - left;
        float height = getHeight() - getPaddingBottom() - top;
        // The x axis labels take one text line at the axis' position, outside the lines' area.
        float textLine = textPaint.getFontSpacing();
        boolean xAxisAtBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        if (xAxis.isEnabled()) {
            height -= textLine;
            if (!xAxisAtBottom) {
                top += textLine;
            }
        }

        // The visible x range, e.g. with x from 0 to 250, a maximum of 100 and moveViewToX(750)
        // it is 150 to 250.
        float range = Math.min(visibleXRangeMaximum, data.getXMax() - data.getXMin());
        float xFrom = Math.max(data.getXMin(), Math.min(viewX, data.getXMax() - range));
        float xTo = xFrom + range;
        float yMin = axisLeft.getAxisMinimum();
        float yMax = axisLeft.getAxisMaximum();

        for (int set = 0; set < data.getDataSetCount(); set++) {
            ILineDataSet dataSet = data.getDataSetByIndex(set);
            Path path = new Path();
            boolean first = true;
            for (int i = 0; i < dataSet.getEntryCount(); i++) {
                Entry entry = dataSet.getEntryForIndex(i);
                if (entry.getX() < xFrom || entry.getX() > xTo) {
                    continue;
                }
                float px = range > 0 ? left + (entry.getX() - xFrom) / range * width : left;
                float py = top + (yMax - entry.getY()) / (yMax - yMin) * height;
                if (first) {
                    path.moveTo(px, py);
                    first = false;
                } else {
                    path.lineTo(px, py);
                }
            }
            linePaint.setColor(dataSet.getColor());
            canvas.drawPath(path, linePaint);
        }

        if (axisLeft.isEnabled()) {
            textPaint.setColor(axisLeft.getTextColor());
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(label(yMax), left, top - textPaint.ascent(), textPaint);
            canvas.drawText(label(yMin), left, top + height - textPaint.descent(), textPaint);
        }
        if (xAxis.isEnabled()) {
            float y = xAxisAtBottom
                    ? top + height + textLine - textPaint.descent() : top - textLine - textPaint.ascent();
            textPaint.setColor(xAxis.getTextColor());
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(label(xFrom), left, y, textPaint);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(label(xTo), left + width, y, textPaint);
        }
    }

    private static String label(float value) {
        return String.valueOf(Math.round(value));
    }
}
