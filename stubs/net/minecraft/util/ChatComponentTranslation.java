// Stand-in for Minecraft's ChatComponentTranslation: the translation of its key, or the key.
package net.minecraft.util;

public class ChatComponentTranslation implements IChatComponent {
    private final String key;

    public ChatComponentTranslation(String key) {
        this.key = key;
    }

    @Override
    public String func_150260_c() {
        return StatCollector.translate(key);
    }
}
