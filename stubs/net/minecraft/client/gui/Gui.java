// Stand-in for Minecraft's Gui: centred text goes through the font renderer; rectangles draw nothing.
package net.minecraft.client.gui;

import net.minecraft.util.ResourceLocation;

public class Gui {
    protected static final ResourceLocation field_110325_k = new ResourceLocation("textures/gui/options_background.png");
    protected float field_73735_i;

    public void func_73732_a(FontRenderer font, String text, int x, int y, int color) {
        font.func_78276_b(text, x - font.func_78256_a(text) / 2, y, color);
    }

    public static void func_73734_a(int left, int top, int right, int bottom, int color) {
    }

    protected void func_73733_a(int left, int top, int right, int bottom, int colorTop, int colorBottom) {
    }
}
