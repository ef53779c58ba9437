/* Stand-in for MPAndroidChart, which is not served on Maven Central: a small line chart of its own, with only the members this app calls. */
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    public boolean drawGridLines = true;
    public boolean drawAxisLine = true;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }
}
