package com.alritor.animepuls.util;

import android.content.Context;

import com.alritor.animepuls.R;

/**
 * Reads the detail title size from an integer resource; the int widens to a float, so 20 becomes
 * 20.0f.
 */
public class DisplayUtils {

    /**
     * The text size of a detail screen's title, in sp.
     */
    public static float getTextSize(Context context) {
        return context.getResources().getInteger(R.integer.detail_title_size);
    }
}
