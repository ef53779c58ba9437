/* Stand-in for MPAndroidChart, which is not served on Maven Central: a small line chart of its own, with only the members this app calls. */
package com.github.mikephil.charting.components;

/**
 * Never drawn here, unlike MPAndroidChart, which draws the description text.
 */
public class Description extends ComponentBase {
}
