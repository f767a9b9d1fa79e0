/*
 * Stand-in for the ad mediation SDK's native ad view: an empty view in the layout; nothing ever
 * loads and the listener is never called.
 */
package com.yodo1.mas.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Yodo1MasNativeAdView extends FrameLayout {

    public Yodo1MasNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(Yodo1MasNativeAdListener listener) {
    }

    public void loadAd() {
    }
}
