/*
 * Stand-in for the ad mediation SDK's interstitial listener type.
 */
package com.yodo1.mas.interstitial;

import androidx.annotation.NonNull;

import com.yodo1.mas.error.Yodo1MasError;

/**
 * Interstitial ad event callbacks; this stub's setAdListener ignores the listener, so none of them
 * fire.
 */
public interface Yodo1MasInterstitialAdListener {
    void onInterstitialAdLoaded(Yodo1MasInterstitialAd ad);

    void onInterstitialAdFailedToLoad(Yodo1MasInterstitialAd ad, @NonNull Yodo1MasError error);

    void onInterstitialAdOpened(Yodo1MasInterstitialAd ad);

    void onInterstitialAdClosed(Yodo1MasInterstitialAd ad);

    void onInterstitialAdFailedToOpen(Yodo1MasInterstitialAd ad, @NonNull Yodo1MasError error);
}
