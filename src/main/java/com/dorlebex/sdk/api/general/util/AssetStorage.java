/*
 * Gives the folder for cached asset files inside the app's private files directory, creating it on
 * first use.
 */
package com.dorlebex.sdk.api.general.util;

import android.content.Context;

import java.io.File;

/**
 * Where the SDK keeps its cached asset files.
 */
public class AssetStorage {

    /**
     * The "dorlebex_assets" folder in the app's private files, created when missing.
     */
    public static File getAssetsFolder(Context context) {
        // The same path comes back on every call, so callers can build cached file names under it.
        File folder = new File(context.getFilesDir(), "dorlebex_assets");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }
}
