/*
 * Clickable frame layout whose background is a ripple in the app's pressed color.
 */
package mans.auto.phone.cooling.master.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import mans.auto.phone.cooling.master.R;

/**
 * Clickable row that ripples where it is touched.
 */
public class LayoutRipple extends FrameLayout {

    public LayoutRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // The content layer is null, so the row is transparent at rest; the white color drawable
        // is only the mask, which keeps the ripple inside the view's bounds.
        setBackground(new RippleDrawable(ColorStateList.valueOf(getResources().getColor(R.color.pressed)),
                null, new ColorDrawable(Color.WHITE)));
    }
}
