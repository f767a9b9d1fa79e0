/*
 * Draws a panel tab: a white filled shape with one flat edge and rounded corners on the other,
 * plus a translucent plus or minus icon with a soft shadow on top. The constructor fixes the panel
 * position and the open/closed state. Both onBoundsChange and setPosition pass width, height and
 * position into updateRects, which rebuilds the fill rectangles and the icon path for the current
 * state only. draw then paints those shapes, folding the drawable's alpha into each colour's own
 * alpha, so the shape has a real size only once bounds have been set.
 */
package com.dorlebex.sdk.api.ui_views.custom_drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.dorlebex.sdk.api.general.util.DisplayUtils;
import com.dorlebex.sdk.api.ui_views.panel_view.PanelPosition;

public class ArrowPanelDrawable extends Drawable
{

    /**
     * Pixel size of the current bounds. Both are 0 until onBoundsChange runs, and every rectangle
     * and path size is a fraction of them.
     */
    private int width;
    private int height;

    public enum PanelState
    {
        OPEN_VIEW,
        CLOSE_VIEW
    }

    private Paint fillPaint;
    private Paint arrowPaint;

    private int fillColor;
    private int arrowColor;
    /**
     * Drawable-level alpha, 0–255, multiplied into each paint's colour alpha at draw time.
     */
    private int alpha = 255;

    private PanelPosition position;

    private PanelState state;
    /**
     * updateRects builds only the pair that matches state, so the other pair stays null.
     */
    private RectF openRect;
    private RectF openBounds;

    private RectF closeRect;
    private RectF closeBounds;

    private Path openArrowPath = new Path();
    private Path closeArrowPath = new Path();

    private boolean showArrow = true;

    /**
     * The paints are configured once here, while the rectangles and paths depend on bounds, so
     * updateRects runs again from onBoundsChange.
     */
    public ArrowPanelDrawable(Context context, PanelPosition position, PanelState state)
    {
        float scale = DisplayUtils.getScaleFactor(context);

        width *= scale;
        height *= scale;

        fillColor = Color.parseColor("#ffffff");
        arrowColor = Color.parseColor("#cdffffff");

        arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arrowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        arrowPaint.setStrokeJoin(Paint.Join.ROUND);
        arrowPaint.setStrokeCap(Paint.Cap.ROUND);
        // The corner effect rounds every corner of the icon paths with radius 15, which is why
        // each path retraces its first edge at the end.
        arrowPaint.setPathEffect(new CornerPathEffect(15));
        arrowPaint.setColor(arrowColor);
        arrowPaint.setShadowLayer(4.5f, 0f, 1.5f, 0x45000000);
        arrowPaint.setDither(true);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setColor(fillColor);
        fillPaint.setDither(true);

        this.position = position;
        this.state = state;

        updateRects();
    }

    /**
     * Recomputes the geometry from position, state, width and height. TOP and BOTTOM each pair a
     * plain rectangle with a rounded rectangle: the plain one covers the side against the screen
     * edge and hides the rounded corners there, so only the far corners stay rounded. Any other
     * position falls to default and leaves the rectangles and paths as they were.
     */
    private void updateRects()
    {
        switch (position)
        {
            case TOP:
            {
                if (state == PanelState.OPEN_VIEW)
                {
                    // Open TOP uses the full height with the plus at the centre, and openRect
                    // squares off the corners of the top half.
                    openRect = new RectF(0, 0, width, height / 2f);
                    openBounds = new RectF(0, 0, width, height);

                    buildOpenArrowPath(width / 2f, height / 2f);
                }
                else
                {
                    // Closed TOP keeps the top 40% of the height. For example, height 100 gives
                    // closeBounds 0–40, closeRect 0–30.8 squaring the top corners, and the minus
                    // centred at y 20.
                    closeRect = new RectF(0, 0, width, (height - height * 0.6f) / 1.3f);
                    closeBounds = new RectF(0, 0, width, height - height * 0.6f);

                    buildCloseArrowPath(width / 2f, (height - height * 0.6f) / 2);
                }
                break;
            }
            case BOTTOM:
            {
                if (state == PanelState.OPEN_VIEW)
                {
                    // Open BOTTOM mirrors open TOP, with openRect squaring the bottom half
                    // instead.
                    openRect = new RectF(0, height / 2f, width, height);
                    openBounds = new RectF(0, 0, width, height);

                    buildOpenArrowPath(width / 2f, height / 2f);
                }
                else
                {
                    // Closed BOTTOM mirrors closed TOP: height 100 gives closeBounds 60–100,
                    // closeRect 78–100 and the icon centre at 60 + 20 = 80.
                    closeRect = new RectF(0, height * 0.6f * 1.3f, width, height);
                    closeBounds = new RectF(0, height * 0.6f, width, height);

                    buildCloseArrowPath(width / 2f, (height * 0.6f) + (height - height * 0.6f) / 2);
                }
                break;
            }

            default:
                break;
        }

    }


    // Plus-shaped icon centred at (x, y)
    private void buildOpenArrowPath(float x, float y)
    {
        // Sizes scale with width only. Width 100 gives thickness 25.8 and an arm offset of
        // thickness/4 = 6.45, so the bars are 12.9 wide. Length is 27 − 7.37 = 19.63, so each arm
        // reaches about 26.1 from the centre.
        float thickness = width * 0.258f;
        float length = width * 0.54f / 2 - thickness / 3.5f;

        // reset clears the previous shape, so a rebuild on a bounds change does not append a
        // second cross.
        openArrowPath.reset();
        openArrowPath.moveTo(x - thickness / 2 / 2, y + thickness / 2 / 2);
        openArrowPath.lineTo(x - length - thickness / 2 / 2, y + thickness / 2 / 2);
        openArrowPath.lineTo(x - length - thickness / 2 / 2, y - thickness / 2 / 2);
        openArrowPath.lineTo(x - thickness / 2 / 2, y - thickness / 2 / 2);
        openArrowPath.lineTo(x - thickness / 2 / 2, y - thickness / 2 / 2 - length);

        openArrowPath.lineTo(x + thickness / 2 / 2, y - thickness / 2 / 2 - length);
        openArrowPath.lineTo(x + thickness / 2 / 2, y - thickness / 2 / 2);
        openArrowPath.lineTo(x + thickness / 2 / 2 + length, y - thickness / 2 / 2);
        openArrowPath.lineTo(x + thickness / 2 / 2 + length, y + thickness / 2 / 2);
        openArrowPath.lineTo(x + thickness / 2 / 2, y + thickness / 2 / 2);
        openArrowPath.lineTo(x + thickness / 2 / 2, y + thickness / 2 / 2 + length);

        openArrowPath.lineTo(x - thickness / 2 / 2, y + thickness / 2 / 2 + length);
        openArrowPath.lineTo(x - thickness / 2 / 2, y + thickness / 2 / 2);
        // The path is never closed. This last segment retraces the first edge, so the starting
        // corner also sits between two segments and the corner effect rounds it.
        openArrowPath.lineTo(x - length - thickness / 2 / 2, y + thickness / 2 / 2);
    }

    // Minus-shaped bar centred at (x, y)
    private void buildCloseArrowPath(float x, float y)
    {

        // For width 100, length is 27 − 9.92 = 17.08, so the bar spans about ±23.5 horizontally
        // and 12.9 vertically.
        float thickness = width * 0.258f;
        float length = width * 0.54f / 2 - thickness / 2.6f;

        closeArrowPath.reset();
        closeArrowPath.moveTo(x - length - thickness / 2 / 2, y + thickness / 2 / 2);
        closeArrowPath.lineTo(x - length - thickness / 2 / 2, y - thickness / 2 / 2);
        closeArrowPath.lineTo(x + length + thickness / 2 / 2, y - thickness / 2 / 2);
        closeArrowPath.lineTo(x + length + thickness / 2 / 2, y + thickness / 2 / 2);
        closeArrowPath.lineTo(x - length - thickness / 2 / 2, y + thickness / 2 / 2);
        // Retraces the first edge, as the plus does, so the start corner is rounded too.
        closeArrowPath.lineTo(x - length - thickness / 2 / 2, y - thickness / 2 / 2);
    }

    @Override
    public void draw(Canvas canvas)
    {
        // setColor also resets each paint's alpha to the colour's own alpha, so the drawable's
        // alpha is applied again on top of it.
        fillPaint.setColor(fillColor);
        arrowPaint.setColor(arrowColor);
        // With arrowColor alpha 0xcd (205) and a drawable alpha of 128, the arrow is drawn at 205
        // × 128 / 255 = 102 in integer arithmetic.
        fillPaint.setAlpha(Color.alpha(fillColor) * alpha / 255);
        arrowPaint.setAlpha(Color.alpha(arrowColor) * alpha / 255);

        // Corner radius tracks width: width 100 gives about 14.1.
        float radius = width * 0.14084508f;

        switch (state)
        {
            case OPEN_VIEW:
                // The plain rectangle and the rounded rectangle use the same paint, so they merge
                // into one shape. The icon is drawn last so that it sits on top.
                canvas.drawRect(openRect, fillPaint);
                canvas.drawRoundRect(openBounds, radius, radius, fillPaint);
                if (showArrow)
                    canvas.drawPath(openArrowPath, arrowPaint);
                break;

            case CLOSE_VIEW:
                canvas.drawRect(closeRect, fillPaint);
                canvas.drawRoundRect(closeBounds, radius, radius, fillPaint);
                if (showArrow)
                    canvas.drawPath(closeArrowPath, arrowPaint);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds)
    {
        super.onBoundsChange(bounds);

        // Shapes are built from (0, 0) using only the size, so an offset in the bounds is not
        // applied to them.
        width = bounds.width();
        height = bounds.height();

        updateRects();
    }

    @Override
    public void setAlpha(int alpha)
    {
        // The stored value is what counts, because draw resets both paint alphas from it.
        this.alpha = alpha;
        fillPaint.setAlpha(alpha);

        arrowPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter)
    {
        fillPaint.setColorFilter(filter);

        arrowPaint.setColorFilter(filter);
    }

    @Override
    public int getOpacity()
    {
        return PixelFormat.TRANSLUCENT;
    }

    public void setPosition(PanelPosition position)
    {
        this.position = position;
        // The geometry is rebuilt for the new position at the current size, then a redraw is
        // requested.
        updateRects();
        invalidateSelf();
    }

    public void setFillColor(int fillColor)
    {
        this.fillColor = fillColor;
        fillPaint.setColor(fillColor);
    }

    public void setShowArrow(boolean showArrow)
    {
        // Only a redraw is needed: the paths already exist, and draw checks this flag.
        this.showArrow = showArrow;
        invalidateSelf();
    }

}
