package com.dorlebex.sdk.api.ui_views.interstitial;

/**
 * Interstitial ad callbacks, implemented by the host (for example a mediation adapter).
 */
public class InterstitialAd {

    /**
     * Load and show events of one interstitial ad.
     */
    public interface EventListener {
        void onNoOffers();

        void onLoadFailed();

        void onClosed();

        void onReady();

        void onOpened();
    }

    /**
     * Reward events of a rewarded interstitial ad.
     */
    public interface RewardedListener {
        void onRewarded();

        void onRewardedVideoStarted();
    }
}
