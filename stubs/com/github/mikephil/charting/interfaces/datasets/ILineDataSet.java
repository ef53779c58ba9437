/* Stand-in for MPAndroidChart, which is not served on Maven Central: a small line chart of its own, with only the members this app calls. */
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    void addEntry(Entry entry);

    String getLabel();

    int getColor();

    void setValueTextColor(int color);

    /** Draws the entries through toPixels, which maps values to pixels; a fill reaches down to fillBottom. */
    void draw(Canvas canvas, Matrix toPixels, float fillBottom);
}
