// Stand-in for Minecraft's client Locale: the client's translation table.
package net.minecraft.client.resources;

import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

public class Locale {
    final Map<String, String> table = new HashMap<String, String>();

    /** The translation formatted with the arguments; a key without a translation comes back as the key. */
    String format(String key, Object... args) {
        String value = table.get(key);
        if (value == null) {
            return key;
        }
        try {
            return String.format(value, args);
        } catch (IllegalFormatException e) {
            return value;
        }
    }
}
