/*
 * Stand-in for the video player library's player view (a renderer, not rebuilt): it shows the
 * id of the video it was told to load instead of playing it. Once initialized it reports the
 * player ready; a tap on the shown video toggles fullscreen, handing the video's view to the
 * fullscreen listener and taking it back on exit.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleObserver;

import com.pierfrancescosoffritti.androidyoutubeplayer.a.a.p;
import com.pierfrancescosoffritti.androidyoutubeplayer.a.a.r.a_2;
import com.pierfrancescosoffritti.androidyoutubeplayer.a.a.r.b;

import kotlin.a0;

public class YouTubePlayerView extends FrameLayout implements LifecycleObserver {

    private final TextView videoView;
    private b fullscreenListener;
    private boolean fullscreen;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new TextView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnClickListener(v -> {
            if (fullscreenListener == null) {
                return;
            }
            if (fullscreen) {
                exitFullscreen();
            } else {
                fullscreen = true;
                removeView(videoView);
                fullscreenListener.a(videoView, this::exitFullscreen);
            }
        });
    }

    /** The stand-in never initializes by itself: only a(listener, options) does. */
    public void setEnableAutomaticInitialization(boolean enable) {
    }

    /** Adds the fullscreen listener. */
    public void a(b listener) {
        fullscreenListener = listener;
    }

    /** Initializes the player with the given options and reports it ready to the listener. */
    public void a(a_2 listener, com.pierfrancescosoffritti.androidyoutubeplayer.a.a.s.a_2 options) {
        p player = new p() {
            @Override
            public void b(String videoId, float startSeconds) {
                videoView.setText(videoId);
            }

            @Override
            public void a() {
            }
        };
        post(() -> listener.b(player));
    }

    private a0 exitFullscreen() {
        fullscreen = false;
        fullscreenListener.onExitFullscreen();
        addView(videoView);
        return a0.INSTANCE;
    }
}
