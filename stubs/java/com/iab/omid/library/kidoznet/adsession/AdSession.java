/*
 * Stand-in for the measurement SDK (OMID) bundled with the ad SDK: only the members that
 * measurement.session calls. It measures nothing.
 */
package com.iab.omid.library.kidoznet.adsession;

import android.view.View;

public class AdSession {

    private View adView;

    private AdSession() {
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        if (configuration == null || context == null) {
            throw new IllegalArgumentException("Configuration and context are required");
        }
        return new AdSession();
    }

    public void registerAdView(View adView) {
        this.adView = adView;
    }

    public void start() {
    }

    public void finish() {
        adView = null;
    }
}
