// Stand-in for Minecraft's GuiButton: id, enabled, label and a hit test.
package net.minecraft.client.gui;

/**
 * Unlike Minecraft's GuiButton, it draws nothing and has no visible flag.
 */
public class GuiButton {
    public int field_146127_k;
    public boolean field_146124_l = true;
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    public final String label;

    public GuiButton(int id, int x, int y, int width, int height, String label) {
        this.field_146127_k = id;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.label = label;
    }

    public boolean hit(int mouseX, int mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }
}
