// Stand-in for Minecraft's ScaledResolution: the GUI scale for a window size.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class ScaledResolution {
    private int factor = 1;
    public final int width;
    public final int height;

    public ScaledResolution(Minecraft mc, int width, int height) {
        while (width / (factor + 1) >= 320 && height / (factor + 1) >= 240) {
            factor++;
        }
        this.width = width / factor;
        this.height = height / factor;
    }

    public int func_78325_e() {
        return factor;
    }
}
