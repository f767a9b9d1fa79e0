/*
 * Stand-in for the ad mediation SDK's native ad listener type.
 */
package com.yodo1.mas.nativeads;

import androidx.annotation.NonNull;

import com.yodo1.mas.error.Yodo1MasError;

public interface Yodo1MasNativeAdListener {
    void onNativeAdLoaded(Yodo1MasNativeAdView nativeAdView);

    void onNativeAdFailedToLoad(Yodo1MasNativeAdView nativeAdView, @NonNull Yodo1MasError error);
}
