/* Stand-in for MPAndroidChart, which is not served on Maven Central: a small line chart of its own, with only the members this app calls. */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/**
 * Its colours differ from MPAndroidChart's VORDIPLOM_COLORS.
 */
public class ColorTemplate {
    /** A set of soft pastel colours. */
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(178, 235, 242), Color.rgb(200, 230, 201), Color.rgb(255, 249, 196),
            Color.rgb(255, 224, 178), Color.rgb(248, 187, 208)
    };
}
