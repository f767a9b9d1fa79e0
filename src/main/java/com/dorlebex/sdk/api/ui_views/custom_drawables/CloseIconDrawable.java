/*
 * Draws an X as two diagonal lines from corner to corner of the bounds, with round caps. The
 * colour is given at construction and the stroke width is picked from the screen size class.
 * onBoundsChange supplies the size that draw uses.
 */
package com.dorlebex.sdk.api.ui_views.custom_drawables;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CloseIconDrawable extends Drawable
{
    private int width;
    private int height;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = 0xffffffff;

    public CloseIconDrawable(Context c, int color)
    {
        this.color = color;
        initPaint(c);
    }

    /**
     * Maps the screenLayout size bucket to a stroke width in pixels: small 5, normal 8, large and
     * xlarge 5, and anything else, such as undefined, 9.
     */
    private static int computeStrokeWidth(Context c)
    {
        int strokeWidth = 9;

        Configuration cfg = c.getResources().getConfiguration();
        int screenSize = cfg.screenLayout;
        // Masking keeps only the size bits, because screenLayout also packs other flags.
        screenSize = screenSize & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (screenSize)
        {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                strokeWidth = 5;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                strokeWidth = 8;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                strokeWidth = 5;
                break;
            default:
                strokeWidth = 9;
                break;
        }

        return strokeWidth;
    }

    private void initPaint(Context c)
    {
        paint.setDither(true);

        // paint is replaced here, so the settings applied to the new Paint below are the ones draw
        // uses.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStrokeWidth(computeStrokeWidth(c));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setDither(true);
    }

    @Override
    public void draw(Canvas canvas)
    {
        // Round caps extend half the stroke width past each corner, e.g. 4 px for width 8, beyond
        // the bounds.
        canvas.drawLine(0, height, width, 0, paint);
        canvas.drawLine(0, 0, width, height, paint);
    }

    @Override
    protected void onBoundsChange(Rect bounds)
    {
        super.onBoundsChange(bounds);
        width = bounds.width();
        height = bounds.height();
    }

    @Override
    public void setAlpha(int alpha)
    {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter)
    {
        paint.setColorFilter(filter);
    }

    @Override
    public int getOpacity()
    {
        return PixelFormat.TRANSLUCENT;
    }
}
