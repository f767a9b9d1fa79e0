/*
 * Stand-in for the video player library's player, under the name the player screen uses:
 * b(videoId, startSeconds) loads a video, a() plays it.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.a.a;

public interface p {
    void b(String videoId, float startSeconds);

    void a();
}
