/*
 * Draws a close X as its background and always measures to the width and height given at
 * construction.
 */
package com.dorlebex.sdk.api.ui_views;

import android.content.Context;
import android.view.View;

import com.dorlebex.sdk.api.ui_views.custom_drawables.CloseIconDrawable;

/**
 * A close button of a fixed size that draws a CloseIconDrawable X in the given colour.
 */
public class CloseButtonView extends View {

    private final int width;
    private final int height;

    public CloseButtonView(Context context, int width, int height, int color) {
        super(context);
        this.width = width;
        this.height = height;
        setBackground(new CloseIconDrawable(context, color));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored, so layout params cannot resize the button; e.g.
        // 48 by 48 stays 48 by 48 even in a MATCH_PARENT slot.
        setMeasuredDimension(width, height);
    }
}
