// Stand-in for Minecraft's GuiScreen: buttons, mouse and key input, tooltips; Escape closes it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.RenderItem;

import org.lwjgl.input.Mouse;

public class GuiScreen extends Gui {
    public Minecraft field_146297_k;
    public int field_146294_l;
    public int field_146295_m;
    protected List field_146292_n = new ArrayList();
    protected FontRenderer field_146289_q;
    protected RenderItem field_146296_j;
    private int heldButton = -1;
    private long pressedAt;

    /** Sets the screen up at the given scaled size, then calls func_73866_w_. */
    public void setUp(Minecraft mc, int width, int height) {
        this.field_146297_k = mc;
        this.field_146289_q = mc.font;
        this.field_146296_j = mc.itemRender;
        this.field_146294_l = width;
        this.field_146295_m = height;
        this.field_146292_n.clear();
        func_73866_w_();
    }

    public void func_73866_w_() {
    }

    public void func_146281_b() {
    }

    public void func_73876_c() {
    }

    public boolean func_73868_f() {
        return true;
    }

    /** Draws the button labels. */
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (Object o : field_146292_n) {
            GuiButton button = (GuiButton) o;
            func_73732_a(field_146289_q, button.label, button.x + button.width / 2, button.y + (button.height - 8) / 2,
                    button.field_146124_l ? 0xE0E0E0 : 0xA0A0A0);
        }
    }

    /** The key typed, from the host. */
    public void keyTyped(char typed, int keyCode) {
        func_73869_a(typed, keyCode);
    }

    protected void func_73869_a(char typed, int keyCode) {
        if (keyCode == 1) {
            field_146297_k.func_147108_a(null);
        }
    }

    /** A left click on an enabled button calls func_146284_a. */
    protected void func_73864_a(int mouseX, int mouseY, int button) {
        if (button != 0) {
            return;
        }
        for (Object o : new ArrayList<Object>(field_146292_n)) {
            GuiButton b = (GuiButton) o;
            if (b.field_146124_l && b.hit(mouseX, mouseY)) {
                func_146284_a(b);
            }
        }
    }

    protected void func_146273_a(int mouseX, int mouseY, int button, long timeSinceClick) {
    }

    protected void func_146286_b(int mouseX, int mouseY, int state) {
    }

    protected void func_146284_a(GuiButton button) {
    }

    /** The current mouse event: a press, a release, a move with a button held, or a plain move. */
    public void func_146274_d() {
        if (Mouse.button != -1 && Mouse.down) {
            heldButton = Mouse.button;
            pressedAt = System.currentTimeMillis();
            func_73864_a(Mouse.x, Mouse.y, Mouse.button);
        } else if (Mouse.button != -1) {
            heldButton = -1;
            func_146286_b(Mouse.x, Mouse.y, Mouse.button);
        } else if (heldButton != -1) {
            func_146273_a(Mouse.x, Mouse.y, heldButton, System.currentTimeMillis() - pressedAt);
        } else {
            func_146286_b(Mouse.x, Mouse.y, -1);
        }
    }

    /** A tooltip: the lines beside the mouse. */
    protected void func_146283_a(List lines, int x, int y) {
        for (int i = 0; i < lines.size(); i++) {
            field_146289_q.func_78276_b(String.valueOf(lines.get(i)), x + 12, y - 12 + i * 10, 0xFFFFFF);
        }
    }

    public void func_146276_q_() {
    }
}
