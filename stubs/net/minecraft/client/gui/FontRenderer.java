// Stand-in for Minecraft's FontRenderer: a fixed width per character; drawn text is recorded (the stand-in's screen).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class FontRenderer {
    public static final int CHAR_WIDTH = 6;

    public static final class Text {
        public final int x;
        public final int y;
        public final String text;

        Text(int x, int y, String text) {
            this.x = x;
            this.y = y;
            this.text = text;
        }
    }

    public final List<Text> drawn = new ArrayList<Text>();

    public int func_78256_a(String text) {
        return text.length() * CHAR_WIDTH;
    }

    /**
     * Keeps width / 6 characters, so 20 pixels keep three; Minecraft adds up each glyph's own
     * width.
     */
    public String func_78269_a(String text, int width) {
        return text.substring(0, Math.min(text.length(), width / CHAR_WIDTH));
    }

    public int func_78276_b(String text, int x, int y, int color) {
        drawn.add(new Text(x, y, text));
        return x + func_78256_a(text);
    }
}
