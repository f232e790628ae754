// Stand-in for LWJGL 2's Mouse: the current mouse event, set by the host.
package org.lwjgl.input;

public class Mouse {
    /** screen coordinates, the button (-1 for none), pressed or released, the wheel */
    public static int x;
    public static int y;
    public static int button = -1;
    public static boolean down;
    public static int wheel;

    public static void event(int x, int y, int button, boolean down, int wheel) {
        Mouse.x = x;
        Mouse.y = y;
        Mouse.button = button;
        Mouse.down = down;
        Mouse.wheel = wheel;
    }

    public static int getEventDWheel() {
        return wheel;
    }
}
