// Stand-in for LWJGL 2's GL11: the constants the mod names; calls draw nothing.
package org.lwjgl.opengl;

public class GL11 {
    public static final int GL_FOG = 0x0B60;
    public static final int GL_LIGHTING = 0x0B50;
    public static final int GL_BLEND = 0x0BE2;
    public static final int GL_SCISSOR_TEST = 0x0C11;
    public static final int GL_SRC_ALPHA = 0x0302;
    public static final int GL_ONE_MINUS_SRC_ALPHA = 0x0303;

    /**
     * These calls do nothing here, while LWJGL's change OpenGL state.
     */
    public static void glEnable(int cap) {
    }

    public static void glDisable(int cap) {
    }

    public static void glColor4f(float r, float g, float b, float a) {
    }

    public static void glBlendFunc(int source, int destination) {
    }

    public static void glScissor(int x, int y, int width, int height) {
    }
}
