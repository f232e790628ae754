// Stand-in for Minecraft's GuiSlot: rows of a fixed height below a top edge.
package net.minecraft.client.gui;

public abstract class GuiSlot {
    protected final int left;
    protected final int right;
    protected final int top;
    protected final int bottom;
    protected final int rowHeight;

    public GuiSlot(int left, int right, int top, int bottom, int rowHeight) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.rowHeight = rowHeight;
    }

    protected abstract int size();

    /** The index of the row under the mouse, or -1. */
    public int func_148124_c(int x, int y) {
        if (x < left || x >= right || y < top || y >= bottom) {
            return -1;
        }
        int index = (y - top) / rowHeight;
        return index < size() ? index : -1;
    }
}
