// Stand-in for LWJGL 2's Keyboard: keeps the key repeat flag.
package org.lwjgl.input;

public class Keyboard {
    public static final int KEY_ESCAPE = 1;
    private static boolean repeat;

    public static void enableRepeatEvents(boolean enable) {
        repeat = enable;
    }

    public static boolean areRepeatEventsEnabled() {
        return repeat;
    }
}
