/*
 * Stand-in for the video player library's fullscreen listener, under the name the player screen
 * uses: a(view, exitFullscreen) on entering fullscreen, onExitFullscreen() on leaving it.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.a.a.r;

import android.view.View;

import kotlin.a0;

public interface b {
    void a(View view, kotlin.k0.c.a_2<a0> exitFullscreen);

    void onExitFullscreen();
}
