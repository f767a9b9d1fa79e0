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

    /**
     * Sets a flag; OMID initializes using context.
     */
    public static void activate(Context context) {
        active = true;
    }

    public static boolean isActive() {
        return active;
    }
}
