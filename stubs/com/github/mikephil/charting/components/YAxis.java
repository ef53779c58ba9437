/* Stand-in for MPAndroidChart, which is not served on Maven Central: a small line chart of its own, with only the members this app calls. */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    /** NaN until set: the chart then takes the data's own extent. */
    public float axisMinimum = Float.NaN;
    public float axisMaximum = Float.NaN;

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }
}
