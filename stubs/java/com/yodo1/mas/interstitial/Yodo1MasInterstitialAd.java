/*
 * Stand-in for the ad mediation SDK's interstitial: nothing ever loads, so isLoaded stays false,
 * nothing is shown and the listener is never called.
 */
package com.yodo1.mas.interstitial;

import android.app.Activity;

public class Yodo1MasInterstitialAd {

    private static final Yodo1MasInterstitialAd INSTANCE = new Yodo1MasInterstitialAd();

    public static Yodo1MasInterstitialAd getInstance() {
        return INSTANCE;
    }

    public void setAdListener(Yodo1MasInterstitialAdListener listener) {
    }

    public void loadAd(Activity activity) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void showAd(Activity activity, String placement) {
    }
}
