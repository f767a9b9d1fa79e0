/*
 * Holds DorlebexCardView, a FrameLayout whose background is a single GradientDrawable, so the
 * radius and colour setters change the drawable the view already draws.
 */
package com.dorlebex.sdk.api.general.custom_views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;

/**
 * The SDK's card views.
 */
public class CustomCardView {

    /**
     * A FrameLayout drawn as a card with rounded corners.
     */
    public static class DorlebexCardView extends FrameLayout {

        /**
         * Set as the background once in the constructor, so later changes from setRadius and
         * setCardBackgroundColor show without setting it again.
         */
        private final GradientDrawable background = new GradientDrawable();

        public DorlebexCardView(Context context) {
            super(context);
            setBackground(background);
        }

        /**
         * Corner radius in pixels.
         */
        public void setRadius(float radius) {
            background.setCornerRadius(radius);
        }

        public void setCardBackgroundColor(int color) {
            background.setColor(color);
        }
    }
}
