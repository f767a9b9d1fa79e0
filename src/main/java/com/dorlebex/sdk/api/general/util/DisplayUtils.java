/*
 * Static helpers that read screen size, physical diagonal, density and layout size class from a
 * Context and its default Display. Methods that report full screen size pick their Display API by
 * SDK level. From KitKat on they use getRealSize; before that they use the deprecated getWidth and
 * getHeight. getScaleFactor combines density with the size class into a single multiplier, and
 * dpToPx converts using system-wide metrics rather than the given context's.
 */
package com.dorlebex.sdk.api.general.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class DisplayUtils {
    private static final String TAG = DisplayUtils.class.getSimpleName();

    /**
     * isWidth selects the x or the y size, using the same SDK branching as getRealScreenSize.
     */
    public static int getScreenDimension(Context context, boolean isWidth) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int result = 0;
        if (isWidth) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Point p = new Point();
                display.getRealSize(p);
                result = p.x;
            } else {
                result = display.getWidth();
            }

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Point p = new Point();
                display.getRealSize(p);
                result = p.y;
            } else {
                result = display.getHeight();
            }
        }

        return result;

    }

    public static double getScreenDiagonal(Context ctx){

        double diagonal;
        int pixelsX = 0;
        int pixelsY = 0;

        WindowManager w = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE));
        Display d = w.getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        // These metrics values are kept when the raw or real size lookups below are skipped or
        // throw.
        pixelsX = metrics.widthPixels;
        pixelsY = metrics.heightPixels;



        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                // used when 17 > SDK >= 14; includes window decorations (statusbar bar/menu bar)
                pixelsX = (Integer) Display.class.getMethod("getRawWidth").invoke(d);
                // Each lookup goes through reflection; any exception is swallowed and leaves the
                // metrics values in place.
                pixelsY = (Integer) Display.class.getMethod("getRawHeight").invoke(d);
            } catch (Exception ignored) {
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                // used when SDK >= 17; includes window decorations (statusbar bar/menu bar)
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(d, realSize);
                pixelsX = realSize.x;
                pixelsY = realSize.y;
            } catch (Exception ignored) {
            }
        }

        DisplayMetrics dm = new DisplayMetrics();
        w.getDefaultDisplay().getMetrics(dm);
        // Pixels divided by dots per inch give inches per axis. For example, 1080x1920 at 401 dpi
        // gives 2.69 and 4.79 inches.
        double x = pixelsX/dm.xdpi;
        double y = pixelsY/dm.ydpi;

        diagonal =  Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));

        // Rounds to one decimal place. In the example the diagonal is about 5.494 inches, so 54.94
        // rounds to 55 and the result is 5.5.
        return Math.round(diagonal*10.0)/10.0;
    }
    /**
     * Returns true when the context is null or the screen size is not normal.
     */
    public static boolean isNotNormalSize(Context context)
    {

        if (context == null)
        {
            return true;
        }
        // Small, large, xlarge and undefined size classes all count as not normal.
        if((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_NORMAL)
            return true;
        return false;
    }

    public static float getScaleFactor(Context context) {
        float scaleFactor;
        if (context != null) {
            // Dividing by 3 makes density 3.0 the 1.0 baseline. For example, density 2.0 on a
            // large screen gives 0.667 × 1.25 ≈ 0.83; other size classes keep the unscaled value.
            scaleFactor = context.getResources().getDisplayMetrics().density / 3.0f;
            switch (context.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK) {
                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                    scaleFactor *= 1.25f;
                    break;
                case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    scaleFactor *= 1.5f;
                    break;
            }
        } else {
            // A null context gives a neutral factor of 1.0.
            scaleFactor = 1.0f;
        }
        Logger.logInfo(TAG,">>>>Scale factor = "+ String.valueOf(scaleFactor));
        return scaleFactor;
    }

    public static  int getScreenSizeLayout(Context context) {
        // Unlike isNotNormalSize, this method has no null check on the context.
        return context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
    }
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
    public static Point getRealScreenSize(Context context) {
        Point realScreenSize = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealSize(realScreenSize);
        } else {
            realScreenSize.x = display.getWidth();
            realScreenSize.y = display.getHeight();
        }
        return realScreenSize;
    }

    /**
     * A null activity gives Configuration.ORIENTATION_UNDEFINED.
     */
    public static int getOrientation(Activity activity){
        return activity == null ? Configuration.ORIENTATION_UNDEFINED : activity.getResources().getConfiguration().orientation;
    }

    public static float getDpi(Context ctx) {
        // Density times 160; for example, density 2.75 gives 440.
        return  getDensity(ctx) * DisplayMetrics.DENSITY_DEFAULT;
    }

    public static float dpToPx(float dp) {
        // Uses Resources.getSystem, so no context is needed. For example, 10 dp at densityDpi 480
        // gives 10 × 480 / 160 = 30 px.
        return (dp * ((float) Resources.getSystem().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }
}
