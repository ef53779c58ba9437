/* Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: no ad ever loads. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A banner that stays empty. */
public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads nothing. The real AdView requests a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
