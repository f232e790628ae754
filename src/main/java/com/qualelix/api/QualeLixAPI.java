package com.qualelix.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Public integration API of QualeLix.
 *
 * Mods may register merge rules, hidden patterns, display names and backup stat ids at
 * any time; they are stored here and handed out as copies.
 *
 * Example usage:
 * <pre>
 *     QualeLixAPI.mergeItems("tile.mytiles.0", "tile.mytiles.1");
 *     QualeLixAPI.hideItems("tile.unused.");
 * </pre>
 */
public final class QualeLixAPI {

    /**
     * Copy-on-write lists let mods register from any thread while readers copy without locking.
     * The getters copy only the lists, so they hand out the stored arrays themselves.
     */
    private static final List<String[]> mergeGroups = new CopyOnWriteArrayList<String[]>();
    private static final List<String[]> mergePairs = new CopyOnWriteArrayList<String[]>();
    private static final List<String> hiddenPatterns = new CopyOnWriteArrayList<String>();
    private static final Map<String, String> displayNames =
            Collections.synchronizedMap(new HashMap<String, String>());
    private static final List<String> backupStatIds = new CopyOnWriteArrayList<String>();

    private QualeLixAPI() {
    }

    /**
     * Group any number of items into one group, with the main item first.
     */
    public static void mergeItems(String main, String... others) {
        // A group needs at least one other item to merge anything.
        if (main == null || others == null || others.length == 0) {
            return;
        }
        // For example, mergeItems("a", "b", "c") stores {"a", "b", "c"}, with the main item at
        // index 0.
        String[] group = new String[others.length + 1];
        group[0] = main;
        System.arraycopy(others, 0, group, 1, others.length);
        mergeGroups.add(group);
    }

    /**
     * Register a pair of prefixes whose stats are merged, the main prefix first.
     */
    public static void mergePairs(String mainPrefix, String otherPrefix) {
        // Equal prefixes would merge a prefix into itself. Repeated pairs are not filtered out.
        if (mainPrefix == null || otherPrefix == null || mainPrefix.equals(otherPrefix)) {
            return;
        }
        mergePairs.add(new String[] { mainPrefix, otherPrefix });
    }

    /**
     * Hide every stat whose registry name contains this pattern (stored trimmed and lower-cased).
     * Stat registry names look like "tile.mytiles.0" or "item.diamond_sword".
     */
    public static void hideItems(String registryNameContains) {
        if (registryNameContains == null || registryNameContains.trim().isEmpty()) {
            return;
        }
        // Locale.ROOT keeps the lower-casing the same whatever the default locale is.
        hiddenPatterns.add(registryNameContains.trim().toLowerCase(Locale.ROOT));
    }

    /**
     * Override the display name of the stat with the given registry name.
     */
    public static void setItemName(String registryName, String displayName) {
        if (registryName == null || displayName == null || displayName.trim().isEmpty()) {
            return;
        }
        // The registry name is stored as given, not trimmed. A later call for the same name
        // replaces the earlier one.
        displayNames.put(registryName, displayName.trim());
    }

    /**
     * Register stat ids to be backed up. Blank and already registered ids are ignored.
     */
    public static void backupStats(String... statIds) {
        if (statIds == null) {
            return;
        }
        for (String id : statIds) {
            if (id == null) {
                continue;
            }
            String trimmed = id.trim();
            // Duplicates are matched exactly after trimming, with case kept.
            if (!trimmed.isEmpty() && !backupStatIds.contains(trimmed)) {
                backupStatIds.add(trimmed);
            }
        }
    }

    public static List<String> backupStatIds() {
        return new ArrayList<String>(backupStatIds);
    }

    // -- copies of the registered rules --

    public static List<String[]> mergeGroups() {
        return new ArrayList<String[]>(mergeGroups);
    }

    public static List<String[]> mergePairs() {
        return new ArrayList<String[]>(mergePairs);
    }

    public static List<String> hiddenPatterns() {
        return new ArrayList<String>(hiddenPatterns);
    }

    public static Map<String, String> displayNames() {
        // The copy constructor iterates the map, so the map's own lock must be held while it runs.
        synchronized (displayNames) {
            return new HashMap<String, String>(displayNames);
        }
    }
}
