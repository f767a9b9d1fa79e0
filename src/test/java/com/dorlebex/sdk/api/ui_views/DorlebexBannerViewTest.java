/*
 * Tests the banner view, which holds a WebView as its first child and reports to a ViewListener.
 * It covers when the cached banner page loads relative to the SDK start, and the page's own close
 * call. It also covers load-error reporting, a repeated alive check run through
 * evaluateJavascript, and full-screen video through the chrome client. The assertions read shadow
 * WebView state: the last loaded URL, the last script and its callback, and the registered
 * JavaScript interface.
 */
package com.dorlebex.sdk.api.ui_views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dorlebex.sdk.api.SdkTestSupport;
import com.dorlebex.sdk.api.general.database.JsonStore;
import com.dorlebex.sdk.api.general.util.AppConfig;
import com.dorlebex.sdk.api.ui_views.callback.ViewListener;
import com.dorlebex.sdk.api.ui_views.new_dorlebex_banner.DorlebexBannerView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class DorlebexBannerViewTest {
    private Activity activity;
    /**
     * Listener events in order: each selected value as given and "closed" for a close.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private DorlebexBannerView banner() {
        DorlebexBannerView banner = new DorlebexBannerView(activity);
        banner.setBannerListener(new ViewListener() {
            public void onUrlSelected(String value) { heard.add(value); }
            public void onClosed() { heard.add("closed"); }
        });
        return banner;
    }

    private static WebView web(DorlebexBannerView banner) {
        // The tests reach the WebView by position, as the banner's first child.
        return (WebView) banner.getChildAt(0);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void bannerMadeBeforeTheStartLoadsOnInitSdk() throws Exception {
        // With the flag cleared the new banner waits, so nothing is loaded yet.
        SdkTestSupport.setInitialized(false);
        DorlebexBannerView banner = banner();
        assertNull(shadowOf(web(banner)).getLastLoadedUrl());

        // Starting the SDK afterwards makes the waiting banner load the cached banner.html through
        // a file URL.
        SdkTestSupport.startSdk();
        String loaded = shadowOf(web(banner)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("file:") && loaded.endsWith("/dorlebex_assets/banner.html"));

        // the page's own close call closes the banner
        Object page = shadowOf(web(banner)).getJavascriptInterface("DorlebexBanner");
        // setAccessible lets the reflective call through even if the interface object's class is
        // not public.
        Method onClose = page.getClass().getMethod("onClose");
        onClose.setAccessible(true);
        onClose.invoke(page);
        // Runs only the main-looper tasks already due before the visibility is checked.
        idle(0);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals("[closed]", heard.toString());
    }

    @Test
    public void bannerMadeAfterTheStartLoadsAtOnceAndReportsErrors() throws Exception {
        SdkTestSupport.startSdk();
        DorlebexBannerView banner = banner();
        assertTrue(shadowOf(web(banner)).getLastLoadedUrl().endsWith("/dorlebex_assets/banner.html"));

        // A load error with code -2 reaches the listener as a fixed message, not the description
        // passed in.
        shadowOf(web(banner)).getWebViewClient().onReceivedError(web(banner), -2, "host lookup", "file:///x");
        assertEquals("[Unknown JS Error.]", heard.toString());
    }

    @Test
    public void noStoredStyleLoadsNothing() throws Exception {
        // An empty config holds no banner style, and the flag is forced on without a start, so
        // three seconds later neither a page load nor an alive check has happened.
        JsonStore.getInstance().setConfig(new AppConfig(new JSONObject()));
        SdkTestSupport.setInitialized(true);
        DorlebexBannerView banner = banner();
        idle(3);
        assertNull(shadowOf(web(banner)).getLastLoadedUrl());
        assertNull(shadowOf(web(banner)).getLastEvaluatedJavascript());
    }

    @Test
    public void aliveCheckRunsEveryTwoSecondsAtMostFiveTimesUntilAnswered() throws Exception {
        SdkTestSupport.startSdk();
        ShadowWebView silent = shadowOf(web(banner()));
        Set<Object> checks = new HashSet<>();
        // Seven two-second steps give the check seven chances; counting distinct callbacks shows
        // how many checks ran, and 5 shows the limit stopped them.
        for (int i = 0; i < 7; i++) {
            idle(2);
            checks.add(silent.getLastEvaluatedJavascriptCallback());
        }
        // null is dropped because a step may see no check yet.
        checks.remove(null);
        assertEquals("check()", silent.getLastEvaluatedJavascript());
        assertEquals(5, checks.size());

        ShadowWebView answering = shadowOf(web(banner()));
        idle(2);
        Object first = answering.getLastEvaluatedJavascriptCallback();
        // The answer is the JSON string "alive", quoted as evaluateJavascript reports strings;
        // after it, ten seconds pass with no new check.
        answering.getLastEvaluatedJavascriptCallback().onReceiveValue("\"alive\"");
        idle(10);
        assertSame(first, answering.getLastEvaluatedJavascriptCallback());
    }

    @Test
    public void fullScreenVideoCoversTheWindowAndLeavingRestoresIt() {
        int before = activity.getWindow().getAttributes().flags;
        WebChromeClient chrome = shadowOf(web(banner())).getWebChromeClient();
        View video = new View(activity);
        List<String> hidden = new ArrayList<>();
        chrome.onShowCustomView(video, () -> hidden.add("hidden"));

        // Both flags must be set; the mask ignores any other flags.
        int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        assertEquals(flags, activity.getWindow().getAttributes().flags & flags);
        // The video view is added directly to the window's decor view so it covers the whole
        // window.
        assertSame(activity.getWindow().getDecorView(), video.getParent());

        chrome.onHideCustomView();
        // Hiding restores exactly the flags from before, detaches the view, and runs the callback
        // passed to onShowCustomView.
        assertEquals(before, activity.getWindow().getAttributes().flags);
        assertNull(video.getParent());
        assertEquals("[hidden]", hidden.toString());
    }
}
