/*
 * Plays one YouTube video using the android-youtube-player IFrame player. onCreate builds options
 * with controls and the fullscreen button on and turns off automatic initialization so the view
 * can be initialized with them. When the player reports ready, it loads the "video_id" intent
 * extra from 0 seconds and starts playback. The window keeps the full-screen flag, and in
 * landscape the status and navigation bars are hidden with immersive-sticky flags, both at
 * creation and on each configuration change. A fullscreen request from the player swaps the player
 * view for the view the library supplies, placed in a separate container, and exiting swaps back.
 */
package com.alritor.animepuls.providers.yt.player;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.alritor.animepuls.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class YouTubePlayerActivity extends AppCompatActivity {

    /**
     * Set only in onReady, so it stays null until the player has initialized.
     */
    private YouTubePlayer player;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides both system bars; any other orientation drops back to LAYOUT_STABLE
        // alone, which shows them again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        }
        // The full-screen window flag is applied again after each change, so it holds in both
        // orientations.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_youtube_player);

        YouTubePlayerView playerView = findViewById(R.id.youtube_player_view);
        FrameLayout fullscreenContainer = findViewById(R.id.fullscreenContainer);

        IFramePlayerOptions.Builder optionsBuilder = new IFramePlayerOptions.Builder();
        optionsBuilder.controls(1);
        optionsBuilder.fullscreen(1);

        IFramePlayerOptions options = optionsBuilder.build();

        // Automatic initialization is disabled so that initialize can be called below with the
        // custom options.
        playerView.setEnableAutomaticInitialization(false);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The same landscape flags as in onConfigurationChanged, for an activity that starts
        // already in landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        playerView.addFullscreenListener(new FullscreenListener() {
            @Override
            public void onEnterFullscreen(View view, Function0<Unit> exitFullscreen) {
                playerView.setVisibility(View.GONE);
                fullscreenContainer.setVisibility(View.VISIBLE);
                fullscreenContainer.addView(view);
            }

            @Override
            public void onExitFullscreen() {
                playerView.setVisibility(View.VISIBLE);
                fullscreenContainer.setVisibility(View.GONE);
                // Clearing the container detaches the library's view, so the next
                // onEnterFullscreen can add it again.
                fullscreenContainer.removeAllViews();
            }
        });

        playerView.initialize(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                player = youTubePlayer;
                // Callers put the id under "video_id".
                String videoId = getIntent().getStringExtra("video_id");
                player.loadVideo(videoId, 0.0F);
                player.play();
            }
        }, options);

        // Registering the view as an observer lets it follow the activity's lifecycle events.
        getLifecycle().addObserver(playerView);
    }
}
