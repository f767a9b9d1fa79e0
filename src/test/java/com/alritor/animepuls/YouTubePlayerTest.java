package com.alritor.animepuls;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alritor.animepuls.providers.yt.player.YouTubePlayerActivity;
import com.alritor.animepuls.providers.yt.ui.YoutubeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.alritor.animepuls.Screens.list;
import static com.alritor.animepuls.Screens.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YouTubePlayerTest {

    @Test
    public void playerGetsTheVideoGoesFullscreenAndHidesBarsInLandscape() throws Exception {
        // The seventh video's detail screen, then its play button.
        Screens.startServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForRows(main, 10);
        list(main).performItemClick(null, 6, 6);
        YoutubeDetailActivity detail = Robolectric.buildActivity(YoutubeDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.videobutton).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        ActivityController<YouTubePlayerActivity> controller = Robolectric.buildActivity(YouTubePlayerActivity.class, intent).setup();
        YouTubePlayerActivity player = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup playerView = player.findViewById(R.id.youtube_player_view);
        ViewGroup fullscreen = player.findViewById(R.id.fullscreenContainer);
        TextView video = (TextView) playerView.getChildAt(0);
        assertEquals("ep07", video.getText().toString());

        // The player's fullscreen toggle hands its view over and takes it back.
        video.performClick();
        assertEquals(View.GONE, playerView.getVisibility());
        assertEquals(View.VISIBLE, fullscreen.getVisibility());
        assertSame(video, fullscreen.getChildAt(0));
        video.performClick();
        assertEquals(View.VISIBLE, playerView.getVisibility());
        assertEquals(View.GONE, fullscreen.getVisibility());
        assertEquals(0, fullscreen.getChildCount());

        View decor = player.getWindow().getDecorView();
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(player.getResources().getConfiguration()));
        int hidden = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        assertEquals(hidden, decor.getSystemUiVisibility() & hidden);
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(new Configuration(player.getResources().getConfiguration()));
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE, decor.getSystemUiVisibility());
    }
}
