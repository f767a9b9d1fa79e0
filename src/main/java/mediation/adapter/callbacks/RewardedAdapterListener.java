/*
 * Forwards rewarded ad events to the MAX rewarded adapter listener, including the reward and the
 * video start. Load results map as in the interstitial listener: no offers to NO_FILL, other
 * failures to UNSPECIFIED.
 */
package mediation.adapter.callbacks;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.dorlebex.sdk.api.ui_views.interstitial.InterstitialAd;

public class RewardedAdapterListener implements InterstitialAd.EventListener, InterstitialAd.RewardedListener {

    private final MaxRewardedAdapterListener listener;

    public RewardedAdapterListener(MaxRewardedAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNoOffers() {
        this.listener.onRewardedAdLoadFailed(MaxAdapterError.NO_FILL);
    }

    @Override
    public void onRewarded() {

        // The reward passed to MAX has an empty label and an amount of 0, so no reward details
        // from the event reach MAX.
        this.listener.onUserRewarded(new MaxReward() {
            @Override
            public String getLabel() {
                return "";
            }

            @Override
            public int getAmount() {
                return 0;
            }
        });
    }

    @Override
    public void onRewardedVideoStarted() {
        // Video start is reported separately from onOpened, which maps to displayed.
        this.listener.onRewardedAdVideoStarted();
    }

    @Override
    public void onLoadFailed() {
        this.listener.onRewardedAdLoadFailed(MaxAdapterError.UNSPECIFIED);
    }

    @Override
    public void onClosed() {
        this.listener.onRewardedAdHidden();
    }

    @Override
    public void onReady() {
        this.listener.onRewardedAdLoaded();
    }

    @Override
    public void onOpened() {
        this.listener.onRewardedAdDisplayed();
    }
}
