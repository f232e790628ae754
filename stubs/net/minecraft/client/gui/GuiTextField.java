// Stand-in for Minecraft's GuiTextField: text, maximum length, focus, typing and backspace; draws its text.
package net.minecraft.client.gui;

/**
 * Unlike Minecraft's field, it keeps no cursor or selection: typing appends, backspace drops the
 * last character, and drawing shows only the text.
 */
public class GuiTextField {
    private final FontRenderer font;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private String text = "";
    private int maxLength = 32;
    private boolean focused;

    public GuiTextField(FontRenderer font, int x, int y, int width, int height) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public String func_146179_b() {
        return text;
    }

    public void func_146180_a(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public void func_146203_f(int maxLength) {
        this.maxLength = maxLength;
        func_146180_a(text);
    }

    public void func_146195_b(boolean focused) {
        this.focused = focused;
    }

    public boolean func_146206_l() {
        return focused;
    }

    /** Whether the field took the key: backspace (14) or a printable character, while focused. */
    public boolean func_146201_a(char typed, int keyCode) {
        if (!focused) {
            return false;
        }
        if (keyCode == 14) {
            text = text.isEmpty() ? text : text.substring(0, text.length() - 1);
            return true;
        }
        if (typed >= ' ' && typed != 127 && typed != '\u00a7') {
            func_146180_a(text + typed);
            return true;
        }
        return false;
    }

    /** A click inside focuses the field, outside unfocuses it. */
    public void func_146192_a(int mouseX, int mouseY, int button) {
        focused = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    public void func_146194_f() {
        if (!text.isEmpty()) {
            font.func_78276_b(text, x + 4, y + (height - 8) / 2, 0xE0E0E0);
        }
    }

    /**
     * Minecraft's method advances the cursor blink counter; here it does nothing.
     */
    public void func_146178_a() {
    }
}
