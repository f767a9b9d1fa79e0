/*
 * Stand-in for the mediation host's types that the adapter callbacks use; the host hands its
 * listeners in. Only the members that mediation.adapter calls.
 */
package com.applovin.mediation.adapter.listeners;

import com.applovin.mediation.adapter.MaxAdapterError;

public interface MaxInterstitialAdapterListener {
    void onInterstitialAdLoaded();

    void onInterstitialAdLoadFailed(MaxAdapterError error);

    void onInterstitialAdDisplayed();

    void onInterstitialAdHidden();
}
