/*
 * Builds a PreferenceImageView with 40 px by 30 px limits around a 400 by 100 drawable and
 * measures it under each spec mode. It then raises the width limit to 500 and measures again.
 */
package com.lb.material_preferences_library.internal.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.GradientDrawable;
import android.view.View.MeasureSpec;

import com.lb.material_preferences_library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J17: maxWidth/maxHeight from a layout's attributes cap AT_MOST and UNSPECIFIED specs.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceImageViewTest {

    /**
     * Measures the view with the given specs and returns the measured size as "width x height".
     */
    private static String measure(PreferenceImageView view, int width, int height) {
        view.measure(width, height);
        return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
    }

    @Test
    public void capsNonExactSpecsAtItsMaximum() {
        PreferenceImageView view = new PreferenceImageView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet()
                        .addAttribute(R.attr.maxWidth, "40px")
                        .addAttribute(R.attr.maxHeight, "30px").build());
        GradientDrawable image = new GradientDrawable();
        image.setSize(400, 100);
        view.setImageDrawable(image);
        int atMost = MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int exactly = MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY);

        // Both non-exact modes shrink the 400 by 100 image to the 40 by 30 caps.
        assertEquals("40x30", measure(view, atMost, atMost));
        assertEquals("40x30", measure(view, unspecified, unspecified));
        // EXACTLY 300 ignores both caps and takes the full 300 in each direction.
        assertEquals("300x300", measure(view, exactly, exactly));
        view.setMaxWidth(500);
        // AT_MOST 300 is below the new cap and stays: the 400 px image is cut to 300, not 500
        assertEquals("300x30", measure(view, atMost, atMost));
        // With the width unspecified, the image's own 400 px now fits under the 500 cap, while the
        // height is still cut from 100 to the 30 cap.
        assertEquals("400x30", measure(view, unspecified, atMost));
    }
}
