// Stand-in for Minecraft's StatCollector: looks keys up in StringTranslate.
package net.minecraft.util;

public class StatCollector {
    /** Whether the key has a translation. */
    public static boolean func_94522_b(String key) {
        return StringTranslate.table.containsKey(key);
    }

    /** The translation, or the key when there is none. */
    public static String translate(String key) {
        String value = StringTranslate.table.get(key);
        return value == null ? key : value;
    }
}
