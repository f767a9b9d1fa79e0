/*
 * Acts as a Scroller whose scroll durations are multiplied by a settable factor. The default of
 * 1.0 leaves durations unchanged.
 */
package com.dorlebex.sdk.api.ui_views.one_item_view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

class ScaledScroller extends Scroller {
    private double scrollFactor = 1.0D;

    public ScaledScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollFactor(double scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    // Scales the scroll duration by the configured factor
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // For example, a factor of 2.5 and 200 ms give 500 ms, and the int cast drops any
        // fraction.
        super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
    }
}
