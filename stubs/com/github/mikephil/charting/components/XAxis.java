/* Stand-in for MPAndroidChart, which is not served on Maven Central: a small line chart of its own, with only the members this app calls. */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public boolean avoidFirstLastClipping;

    /**
     * No x-axis is drawn here, so this flag has no effect, unlike MPAndroidChart.
     */
    public void setAvoidFirstLastClipping(boolean enabled) {
        avoidFirstLastClipping = enabled;
    }
}
