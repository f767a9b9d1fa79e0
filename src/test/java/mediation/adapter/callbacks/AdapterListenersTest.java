/*
 * Checks that the two adapter listeners turn the ad SDK's events into AppLovin MAX adapter calls,
 * in order and with the right errors and reward. Each host listener is a dynamic proxy that
 * records every method name in calls and every first argument in arguments. The assertions can
 * then read one ordered list of names plus the few arguments that were passed.
 */
package mediation.adapter.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class AdapterListenersTest {

    private final List<String> calls = new ArrayList<>();
    private final List<Object> arguments = new ArrayList<>();

    /** The host's listener, recording the name of each call and its argument. */
    private <T> T hostListener(Class<T> type) {
        // Returning null works because the listener methods called here are void; a method with a
        // primitive return type would throw on unboxing.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName());
            // Calls without parameters add nothing here, so arguments holds only the two errors
            // and, for rewarded, the reward at index 2.
            if (args != null) {
                arguments.add(args[0]);
            }
            return null;
        }));
    }

    @Test
    public void interstitialEventsReachTheHostListener() {
        InterstitialAdapterListener listener = new InterstitialAdapterListener(hostListener(MaxInterstitialAdapterListener.class));

        listener.onNoOffers();
        listener.onLoadFailed();
        listener.onReady();
        listener.onOpened();
        listener.onClosed();

        // onNoOffers and onLoadFailed both map to the load-failed call; only the error passed,
        // NO_FILL or UNSPECIFIED, tells them apart.
        assertEquals(List.of("onInterstitialAdLoadFailed", "onInterstitialAdLoadFailed", "onInterstitialAdLoaded",
                "onInterstitialAdDisplayed", "onInterstitialAdHidden"), calls);
        assertSame(MaxAdapterError.NO_FILL, arguments.get(0));
        assertSame(MaxAdapterError.UNSPECIFIED, arguments.get(1));
    }

    @Test
    public void rewardedEventsReachTheHostListener() {
        RewardedAdapterListener listener = new RewardedAdapterListener(hostListener(MaxRewardedAdapterListener.class));

        listener.onNoOffers();
        listener.onLoadFailed();
        listener.onReady();
        listener.onOpened();
        listener.onRewardedVideoStarted();
        listener.onRewarded();
        listener.onClosed();

        assertEquals(List.of("onRewardedAdLoadFailed", "onRewardedAdLoadFailed", "onRewardedAdLoaded", "onRewardedAdDisplayed",
                "onRewardedAdVideoStarted", "onUserRewarded", "onRewardedAdHidden"), calls);
        assertSame(MaxAdapterError.NO_FILL, arguments.get(0));
        assertSame(MaxAdapterError.UNSPECIFIED, arguments.get(1));
        MaxReward reward = (MaxReward) arguments.get(2);
        assertEquals(0, reward.getAmount());
        assertEquals("", reward.getLabel());
    }
}
