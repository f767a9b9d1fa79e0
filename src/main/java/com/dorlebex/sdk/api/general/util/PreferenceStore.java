/*
 * Reads and writes boolean flags in the private preferences file "DORLEBEX_SDK_PREFERENCES"; each
 * call opens the file by name, so no state is kept here.
 */
package com.dorlebex.sdk.api.general.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored flags, kept in its own shared preferences.
 */
public class PreferenceStore {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("DORLEBEX_SDK_PREFERENCES", Context.MODE_PRIVATE);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // getBoolean right after sees the new value.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * A key never set reads false.
     */
    public static boolean getBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }
}
