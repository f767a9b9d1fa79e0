/*
 * One end-to-end test of the YouTube player. From the playlist it opens the seventh video's detail
 * screen and presses its play button. It then plays the part of the platform and the embedded page
 * by sending network availability, bridge readiness, fullscreen requests and orientation changes.
 * It checks the video id handed to the page, the swap between the player and the fullscreen
 * container, and the system bars' flags. findWebView locates the page inside the player view.
 */
package com.alritor.animepuls;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alritor.animepuls.providers.yt.player.YouTubePlayerActivity;
import com.alritor.animepuls.providers.yt.ui.YoutubeDetailActivity;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static com.alritor.animepuls.Screens.list;
import static com.alritor.animepuls.Screens.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YouTubePlayerTest {

    @Test
    public void playerGetsTheVideoGoesFullscreenAndHidesBarsInLandscape() throws Exception {
        // The seventh video's detail screen, then its play button.
        Screens.startServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The playlist section opens with 10 videos, enough for position 6.
        waitForRows(main, 10);
        list(main).performItemClick(null, 6, 6);
        // Each screen is built from the intent the previous one started.
        YoutubeDetailActivity detail = Robolectric.buildActivity(YoutubeDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.videobutton).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // The controller is kept for the configuration changes at the end.
        ActivityController<YouTubePlayerActivity> controller = Robolectric.buildActivity(YouTubePlayerActivity.class, intent).setup();
        YouTubePlayerActivity player = controller.get();
        ViewGroup playerView = player.findViewById(R.id.youtube_player_view);
        ViewGroup fullscreen = player.findViewById(R.id.fullscreenContainer);

        // The player starts its page once the device reports a network; the page then reports the
        // IFrame API and the player ready through its bridge, and the video is loaded into it.
        ConnectivityManager network = player.getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(network).getNetworkCallbacks()) {
            // Calls every registered callback as if a network had just come up.
            callback.onAvailable(network.getActiveNetwork());
        }
        // Runs what the callbacks posted, which puts the page's WebView in place.
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = findWebView(playerView);
        // The object the player registered on its WebView under this name. Calling it plays the
        // page's part.
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(page).getJavascriptInterface("YouTubePlayerBridge");
        bridge.sendYouTubeIFrameAPIReady();
        bridge.sendReady();
        List<String> calls = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs tasks one at a time and records the last loaded URL after each one, because a later
        // load overwrites it and only the final URL would otherwise be seen.
        while (!looper.isIdle()) {
            looper.runOneTask();
            calls.add(shadowOf(page).getLastLoadedUrl());
        }
        // The recorded list serves as the failure message, showing what was loaded instead.
        assertTrue(calls.toString(), calls.stream().anyMatch(url -> url != null && url.startsWith("javascript:loadVideo('ep07'")));

        // The page's fullscreen hands its view over, and leaving it takes the view back.
        View video = new View(player);
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        // Hands over an empty view and a callback that does nothing, as the page would on entering
        // fullscreen.
        chrome.onShowCustomView(video, () -> { });
        assertEquals(View.GONE, playerView.getVisibility());
        assertEquals(View.VISIBLE, fullscreen.getVisibility());
        // The handed-over view becomes the container's only child.
        assertSame(video, fullscreen.getChildAt(0));
        chrome.onHideCustomView();
        assertEquals(View.VISIBLE, playerView.getVisibility());
        assertEquals(View.GONE, fullscreen.getVisibility());
        assertEquals(0, fullscreen.getChildCount());

        View decor = player.getWindow().getDecorView();
        RuntimeEnvironment.setQualifiers("+land");
        // Applies the landscape qualifier to the running activity.
        controller.configurationChange(new Configuration(player.getResources().getConfiguration()));
        int hidden = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // Masks only the two hide flags, since other flags may be set as well.
        assertEquals(hidden, decor.getSystemUiVisibility() & hidden);
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(new Configuration(player.getResources().getConfiguration()));
        // Back in portrait the flags are exactly layout-stable, so both hide flags were cleared.
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE, decor.getSystemUiVisibility());
    }

    /**
     * Depth-first: returns the first WebView met in child order, or null if the tree holds none.
     */
    private static WebView findWebView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            WebView found = child instanceof WebView ? (WebView) child
                    : child instanceof ViewGroup ? findWebView((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
