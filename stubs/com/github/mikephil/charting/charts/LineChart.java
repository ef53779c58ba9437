/* Stand-in for MPAndroidChart, which is not served on Maven Central: a small line chart of its own, with only the members this app calls. */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;

/**
 * Draws each data set as a line over the visible x range, the left axis's bounds as labels and a
 * legend below. It takes no touch input.
 */
public class LineChart extends View {
    /**
     * The description is never drawn in this stub, while MPAndroidChart draws its description text
     * in a corner; the x axis labels and the right axis are never drawn here either.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private boolean drawGridBackground = true;
    private float visibleXRange = Float.MAX_VALUE;
    /** The smallest x value in view. */
    private float viewLeft;
    private ValueAnimator scroll;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    /** This chart takes no touch input, so there is nothing to turn on or off. */
    public void setTouchEnabled(boolean enabled) {
    }

    /**
     * Empty here; MPAndroidChart's LineChart supports pinch zoom and scaling when these are on.
     */
    public void setPinchZoom(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleXRange = range;
        invalidate();
    }

    /** Scrolls so that xValue is the right edge of the visible range. */
    public void moveViewToAnimated(float xValue, float yValue, YAxis.AxisDependency axis, long duration) {
        // yValue and axis are ignored here, whereas MPAndroidChart also centres the view on
        // yValue, and it puts xValue at the left edge, not the right.
        if (scroll != null) scroll.cancel();
        float target = visibleXRange == Float.MAX_VALUE ? viewLeft : Math.max(0, xValue - visibleXRange);
        scroll = ValueAnimator.ofFloat(viewLeft, target).setDuration(duration);
        scroll.addUpdateListener(animator -> {
            viewLeft = (float) animator.getAnimatedValue();
            invalidate();
        });
        scroll.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data this stub draws nothing, where MPAndroidChart shows its no-data text.
        if (data == null || data.getDataSets().isEmpty()) return;
        float textSize = 10 * getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(textSize);
        RectF area = new RectF(getPaddingLeft(), getPaddingTop() + textSize / 2,
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom() - textSize / 2);
        if (legend.enabled) area.bottom -= textSize * 1.5f;

        float minY = Float.isNaN(axisLeft.axisMinimum) ? data.getYMin() : axisLeft.axisMinimum;
        float maxY = Float.isNaN(axisLeft.axisMaximum) ? data.getYMax() : axisLeft.axisMaximum;
        if (maxY <= minY) maxY = minY + 1;

        if (axisLeft.enabled) {
            DecimalFormat format = new DecimalFormat("#.#");
            paint.setTypeface(axisLeft.typeface);
            paint.setColor(axisLeft.textColor);
            canvas.drawText(format.format(maxY), area.left, area.top + textSize / 2, paint);
            canvas.drawText(format.format(minY), area.left, area.bottom, paint);
            area.left += paint.measureText(format.format(maxY)) + textSize / 2;
        }
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(area, paint);
        }
        if (axisLeft.enabled && axisLeft.drawAxisLine) {
            paint.setColor(axisLeft.textColor);
            canvas.drawLine(area.left, area.top, area.left, area.bottom, paint);
        }
        if (axisLeft.enabled && axisLeft.drawGridLines) {
            paint.setColor(Color.LTGRAY);
            canvas.drawLine(area.left, area.top, area.right, area.top, paint);
            canvas.drawLine(area.left, area.bottom, area.right, area.bottom, paint);
        }

        float range = Math.min(visibleXRange, data.getXMax() - data.getXMin());
        if (range <= 0) range = 1;
        Matrix toPixels = new Matrix();
        toPixels.setTranslate(-viewLeft, -maxY);
        toPixels.postScale(area.width() / range, -area.height() / (maxY - minY));
        toPixels.postTranslate(area.left, area.top);
        canvas.save();
        canvas.clipRect(area.left, area.top - textSize / 2, area.right, area.bottom);
        for (ILineDataSet set : data.getDataSets()) set.draw(canvas, toPixels, area.bottom);
        canvas.restore();

        if (legend.enabled) {
            float x = area.left;
            float y = getHeight() - getPaddingBottom() - textSize / 2;
            paint.setTypeface(legend.typeface);
            for (ILineDataSet set : data.getDataSets()) {
                paint.setColor(set.getColor());
                if (legend.form == Legend.LegendForm.CIRCLE) {
                    canvas.drawCircle(x + textSize / 2, y - textSize / 3, textSize / 2, paint);
                } else if (legend.form == Legend.LegendForm.LINE) {
                    canvas.drawRect(x, y - textSize / 2, x + textSize, y - textSize / 3, paint);
                } else {
                    canvas.drawRect(x, y - textSize, x + textSize, y, paint);
                }
                paint.setColor(legend.textColor);
                canvas.drawText(set.getLabel(), x + textSize * 1.5f, y, paint);
                x += textSize * 3 + paint.measureText(set.getLabel());
            }
        }
    }
}
