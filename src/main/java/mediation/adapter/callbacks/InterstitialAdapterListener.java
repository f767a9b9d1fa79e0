/*
 * Forwards interstitial ad events to the AppLovin MAX adapter listener, one MAX callback per
 * event.
 */
package mediation.adapter.callbacks;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.dorlebex.sdk.api.ui_views.interstitial.InterstitialAd;

public class InterstitialAdapterListener implements InterstitialAd.EventListener {

    private final MaxInterstitialAdapterListener listener;

    public InterstitialAdapterListener(MaxInterstitialAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNoOffers() {
        // No offers maps to NO_FILL while other load failures map to UNSPECIFIED, letting the
        // mediator tell an empty fill from an error.
        this.listener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
    }

    @Override
    public void onLoadFailed() {
        this.listener.onInterstitialAdLoadFailed(MaxAdapterError.UNSPECIFIED);
    }

    @Override
    public void onClosed() {
        // In MAX terms, closing maps to hidden and opening maps to displayed.
        this.listener.onInterstitialAdHidden();
    }

    @Override
    public void onReady() {
        this.listener.onInterstitialAdLoaded();
    }

    @Override
    public void onOpened() {
        this.listener.onInterstitialAdDisplayed();
    }
}
