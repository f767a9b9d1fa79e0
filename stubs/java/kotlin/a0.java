/*
 * Stand-in for the Kotlin runtime's unit type, under the name the player screen uses: the value
 * that the player's exit-fullscreen callback gives back.
 */
package kotlin;

public final class a0 {

    public static final a0 INSTANCE = new a0();

    private a0() {
    }
}
