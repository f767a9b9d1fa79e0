package mediation.adapter.callbacks;

import static org.junit.Assert.assertEquals;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;

import mediation.adapter.VersionInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AdapterListenersTest {

    private final List<Object> events = new ArrayList<>();

    @Test
    public void interstitialEventsReachTheHostListener() {
        InterstitialAdapterListener listener = new InterstitialAdapterListener(new MaxInterstitialAdapterListener() {
            @Override
            public void onInterstitialAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onInterstitialAdLoadFailed(MaxAdapterError error) {
                events.add(error);
            }

            @Override
            public void onInterstitialAdDisplayed() {
                events.add("displayed");
            }

            @Override
            public void onInterstitialAdHidden() {
                events.add("hidden");
            }
        });

        listener.onNoOffers();
        listener.onLoadFailed();
        listener.onReady();
        listener.onOpened();
        listener.onClosed();

        assertEquals(List.of(MaxAdapterError.NO_FILL, MaxAdapterError.UNSPECIFIED, "loaded", "displayed", "hidden"), events);
    }

    @Test
    public void rewardedEventsReachTheHostListener() {
        RewardedAdapterListener listener = new RewardedAdapterListener(new MaxRewardedAdapterListener() {
            @Override
            public void onRewardedAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onRewardedAdLoadFailed(MaxAdapterError error) {
                events.add(error);
            }

            @Override
            public void onRewardedAdDisplayed() {
                events.add("displayed");
            }

            @Override
            public void onRewardedAdHidden() {
                events.add("hidden");
            }

            @Override
            public void onRewardedAdVideoStarted() {
                events.add("video started");
            }

            @Override
            public void onUserRewarded(MaxReward reward) {
                events.add("rewarded " + reward.getAmount() + " '" + reward.getLabel() + "'");
            }
        });

        listener.onNoOffers();
        listener.onLoadFailed();
        listener.onReady();
        listener.onOpened();
        listener.onRewardedVideoStarted();
        listener.onRewarded();
        listener.onClosed();

        assertEquals(List.of(MaxAdapterError.NO_FILL, MaxAdapterError.UNSPECIFIED, "loaded", "displayed", "video started",
                "rewarded 0 ''", "hidden"), events);
    }

    @Test
    public void versionInfoGivesTheSdkAndAdapterVersions() {
        assertEquals("8.9.9", VersionInfo.getSdkVersion());
        assertEquals("1.0.0", VersionInfo.getAdapterVersion());
    }
}
