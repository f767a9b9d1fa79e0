/*
 * Stand-in for the video player library's player options and their builder (a_3), under the
 * names the player screen uses: two 0/1 player parameters, set with a(int) and b(int), not kept.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.a.a.s;

public class a_2 {

    public static class a_3 {

        public a_3 a(int value) {
            return this;
        }

        public a_3 b(int value) {
            return this;
        }

        public a_2 a() {
            return new a_2();
        }
    }
}
