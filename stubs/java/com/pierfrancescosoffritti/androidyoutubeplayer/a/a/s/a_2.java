/*
 * Stand-in for the video player library's player options and their builder (a_3), under the
 * names the player screen uses: two 0/1 player parameters, set with a(int) and b(int).
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.a.a.s;

public class a_2 {

    private final int first;
    private final int second;

    private a_2(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public static class a_3 {

        private int first;
        private int second;

        public void a(int value) {
            first = value;
        }

        public void b(int value) {
            second = value;
        }

        public a_2 a() {
            return new a_2(first, second);
        }
    }
}
