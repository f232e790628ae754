// Stand-in for Minecraft's StringTranslate: the key=value translation table of the game.
package net.minecraft.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class StringTranslate {
    static final Map<String, String> table = new HashMap<String, String>();

    /** Adds the key=value lines of a UTF-8 stream. */
    public static void inject(InputStream stream) {
        add(read(stream));
    }

    public static void add(Map<String, String> lines) {
        table.putAll(lines);
    }

    public static void clear() {
        table.clear();
    }

    public static Map<String, String> read(InputStream stream) {
        Map<String, String> lines = new HashMap<String, String>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                int eq = line.indexOf('=');
                if (!line.startsWith("#") && eq > 0) {
                    // Values are stored as written, while Minecraft turns numeric format
                    // specifiers such as %d into %s.
                    lines.put(line.substring(0, eq), line.substring(eq + 1));
                }
            }
            reader.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return lines;
    }
}
