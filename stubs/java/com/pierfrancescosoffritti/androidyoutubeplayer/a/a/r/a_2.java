/*
 * Stand-in for the video player library's player listener, under the name the player screen
 * uses: b(player) is called once the player is ready.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.a.a.r;

import com.pierfrancescosoffritti.androidyoutubeplayer.a.a.p;

public abstract class a_2 {

    public void b(p youTubePlayer) {
    }
}
