/*
 * Collects static helpers: device id and runtime facts, address normalizing, dp conversion and a
 * callback that waits for a view's layout. The helpers share no state; isDebugEnabled reads
 * DebugConfig.debugEnabled and dpToPx goes through DisplayUtils.
 */
package com.dorlebex.sdk.api.general.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Device facts and small view helpers used across the SDK.
 */
public class Capabilities {

    /**
     * Runs once the view is laid out.
     */
    public interface Callback {
        void onReady();
    }

    /**
     * The device's ANDROID_ID, or "" where the device has none.
     */
    public static String getDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure.getString can return null, so callers always get a string.
        return deviceId != null ? deviceId : "";
    }

    public static boolean isDebugEnabled() {
        // Reads the flag on each call, so a change to DebugConfig.debugEnabled takes effect at
        // once.
        return DebugConfig.debugEnabled;
    }

    /**
     * The HTTP agent of the runtime, which may be null.
     */
    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }

    /**
     * Gives a scheme-relative address an https scheme, e.g. "//cdn/a.png" becomes
     * "https://cdn/a.png". Other values are returned as they are.
     */
    public static String normalizeUrl(String url) {
        if (url != null && url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }

    /**
     * WebP with transparency decodes from API 18 on.
     */
    public static boolean isWebpSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static int generateViewId() {
        // View.generateViewId needs API 17.
        return View.generateViewId();
    }

    /**
     * Whole pixels for dp, through DisplayUtils.dpToPx.
     */
    public static int dpToPx(Context context, int dp) {
        // The context argument is not used, and the cast drops any fraction, e.g. 10.5 becomes 10.
        return (int) DisplayUtils.dpToPx(dp);
    }

    /**
     * Calls back at once when the view already has a size, otherwise after its next layout.
     */
    public static void runWhenReady(final View view, final Callback callback) {
        // A size of zero in either direction means the view has not been laid out yet.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            callback.onReady();
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the callback runs once, not on every later
                // layout.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                callback.onReady();
            }
        });
    }
}
