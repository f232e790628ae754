package com.qualelix;

import com.qualelix.api.QualeLixAPI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.Item;
import net.minecraft.item.ItemMonsterPlacer;

/**
 * Which items the Items tab leaves out. This removes rows from the screen only:
 * a hidden item is still counted.
 */
final class HiddenItems {

    /**
     * A relative path, resolved against the working directory.
     */
    private static final String FILE = "config/qualelix-hidden-items.txt";

    // Hidden without a config line: one spawn egg item covers many mobs.
    private static final String[] BUILT_IN = {"spawn_egg", "spawnegg", "monsterplacer"};

    private final List<String> patterns = new ArrayList<String>();

    // Rebuilt only when the file or the API pattern list changes.
    private static HiddenItems cached = null;
    private static String cachedStamp = null;

    /**
     * The stamp is the file's modification time and length plus the API pattern count, for example
     * "none/0" with no file and no API patterns. A change in any part rebuilds the list.
     */
    static synchronized HiddenItems current() {
        String stamp = stampOf(new File(FILE)) + "/" + QualeLixAPI.hiddenPatterns().size();
        if (cached == null || !stamp.equals(cachedStamp)) {
            cached = new HiddenItems();
            // Recomputed after construction because the constructor may write the default file.
            // Otherwise "none" would trigger a rebuild on the next call.
            cachedStamp = stampOf(new File(FILE)) + "/" + QualeLixAPI.hiddenPatterns().size();
        }
        return cached;
    }

    private static String stampOf(File f) {
        return f.exists() ? f.lastModified() + ":" + f.length() : "none";
    }

    private HiddenItems() {
        for (String s : BUILT_IN) patterns.add(s);
        patterns.addAll(QualeLixAPI.hiddenPatterns());

        try {
            File f = new File(FILE);
            // A missing file gets a comment-only default, so only the built-in and API patterns
            // apply.
            if (!f.exists()) {
                writeDefault(f);
                return;
            }
            BufferedReader r = new BufferedReader(new FileReader(f));
            try {
                String line;
                while ((line = r.readLine()) != null) {
                    // Lower-cased because isHidden lower-cases the registry name before matching.
                    line = line.trim().toLowerCase(java.util.Locale.ROOT);
                    if (line.isEmpty() || line.startsWith("#")) continue;
                    patterns.add(line);
                }
            } finally {
                r.close();
            }
        } catch (Throwable t) {
            // Keep the built-in list. A broken config must never stop the game.
        }
    }

    private static void writeDefault(File f) {
        try {
            if (f.getParentFile() != null) f.getParentFile().mkdirs();
            FileWriter w = new FileWriter(f);
            try {
                w.write("# Items listed here are hidden from the Items tab of the statistics screen (they are still counted).\n");
                w.write("# One entry per line. An item is hidden when its registry name contains the text (case does not matter).\n");
                w.write("# Spawn eggs are always hidden because one egg item covers many mobs.\n");
                w.write("# Examples (remove the # to use them):\n");
                w.write("# minecraft:stick\n");
                w.write("# lotr:item.pouch\n");
            } finally {
                w.close();
            }
        } catch (Throwable t) {
            // Not critical.
        }
    }

    /** Whether an item row should be left out of the Items tab. */
    boolean isHidden(Item item, String regName) {
        // Spawn eggs are hidden by class, whatever their registry name.
        if (item instanceof ItemMonsterPlacer) return true;
        if (regName == null) return false;
        String name = regName.toLowerCase(java.util.Locale.ROOT);
        for (String pattern : patterns) {
            // Substring match: "stick" hides minecraft:stick and any other name containing it.
            if (name.contains(pattern)) return true;
        }
        return false;
    }
}
