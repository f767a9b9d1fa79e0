/*
 * Stand-in for the measurement SDK (OMID) bundled with the ad SDK: only the members that
 * measurement.session calls. It measures nothing.
 */
package com.iab.omid.library.kidoznet;

import android.content.Context;

public final class Omid {

    private static boolean active;

    private Omid() {
    }

    /** Activates the SDK; without a context it stays inactive. */
    public static void activate(Context context) {
        if (context != null) {
            active = true;
        }
    }

    public static boolean isActive() {
        return active;
    }
}
