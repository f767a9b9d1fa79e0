/*
 * Stand-in for the Kotlin runtime's function type without arguments, under the name the player
 * screen uses: the player hands one in to leave fullscreen.
 */
package kotlin.k0.c;

public interface a_2<R> {
    R invoke();
}
