package com.qualelix;

import cpw.mods.fml.common.FMLLog;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.resources.IReloadableResourceManager;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.resources.IResourceManagerReloadListener;
import net.minecraft.client.resources.Locale;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.StatCollector;
import net.minecraft.util.StringTranslate;

/**
 * Client only. Fills in display names for item and entity keys that have no
 * .lang entry, so the statistics screen does not show raw keys. The name is
 * the item's own display name when it looks real, otherwise a readable
 * version of the registry name. Runs again on every resource reload.
 */
public final class ClientNames implements IResourceManagerReloadListener {

    /**
     * True only while register() adds the listener, so a reload callback that arrives during that
     * call clears the cache but does not fill names.
     */
    private static boolean registering = false;
    // Only the first few fallbacks are logged, to keep the log readable.
    private static int fallbackLogged = 0;

    private ClientNames() {}

    /**
     * Registers a reload listener so the names are filled again on every
     * resource reload. A call made during registration itself only clears
     * the name cache.
     */
    public static void register() {
        // If the manager is not reloadable, nothing is registered and reloads never fill names
        // from here.
        IResourceManager manager = Minecraft.func_71410_x().func_110442_L();
        if (manager instanceof IReloadableResourceManager) {
            registering = true;
            try {
                ((IReloadableResourceManager) manager).func_110542_a(new ClientNames());
            } finally {
                // Reset in finally so later reloads still fill names even when registration
                // throws.
                registering = false;
            }
        }
    }

    // Display names per item, cached so a stack is not rebuilt for every
    // lookup. Cleared on resource reload.
    private static final Map<Item, String> itemNames =
            new ConcurrentHashMap<Item, String>();

    /**
     * The item's display name at meta 0, or null when the item cannot produce
     * one. Cached.
     */
    static String itemName(Item item) {
        // A cached "" means the item gave no name. The map cannot hold null values, so the empty
        // string stands for a miss.
        String cached = itemNames.get(item);
        if (cached == null) {
            try {
                cached = new ItemStack(item, 1, 0).func_82833_r();
            } catch (Throwable t) {
                // No name right now. Cache the miss too, so a broken item does
                // not throw on every lookup.
            }
            itemNames.put(item, cached == null ? "" : cached);
        }
        // The empty miss marker goes back to callers as null.
        return (cached == null || cached.isEmpty()) ? null : cached;
    }

    @Override
    public void func_110549_a(IResourceManager resourceManager) {
        // The cache is cleared before the registering check, so even the registration callback
        // drops names that may belong to the old language.
        itemNames.clear();
        if (registering) return;
        fillMissingNames();
    }

    /**
     * Adds a display name for every item key and entity key that has no
     * translation. Items use their own display name when it looks real,
     * otherwise a readable version of the registry name. The names are
     * injected into StringTranslate and, when reachable, into the I18n
     * locale table.
     */
    private static void fillMissingNames() {
        try {
            StringBuilder lines = new StringBuilder();
            Map<String, String> added = new HashMap<String, String>();

            int real = 0;
            int fallback = 0;

            for (Object o : Item.field_150901_e) {
                try {
                    Item item = (Item) o;
                    if (item == null) continue;

                    ItemStack stack = new ItemStack(item, 1, 0);

                    // The stack key and the item key can differ. When they are equal, only the
                    // stack key gets a line, so no key is written twice.
                    String guiKey = null;
                    try { guiKey = stack.func_77977_a() + ".name"; } catch (Throwable t) {}

                    String itemKey = null;
                    try { itemKey = item.func_77658_a() + ".name"; } catch (Throwable t) {}

                    // Only keys that report no translation get a line, so existing translations
                    // are left as they are.
                    boolean needGui = guiKey != null && !StatCollector.func_94522_b(guiKey);
                    boolean needItem = itemKey != null && !itemKey.equals(guiKey)
                            && !StatCollector.func_94522_b(itemKey);
                    // Fully translated items count neither as real nor as fallback.
                    if (!needGui && !needItem) continue;

                    // The item's display name is only used when it looks real:
                    // not empty, not a raw key, and without line breaks that
                    // would corrupt the injected lang stream.
                    String display = null;
                    try { display = stack.func_82833_r(); } catch (Throwable t) {}
                    boolean hasName = display != null;
                    if (hasName) {
                        display = display.trim();
                        if (display.isEmpty()
                                || display.endsWith(".name")
                                || display.equals(guiKey)
                                || display.equals(itemKey)
                                || display.indexOf('\n') >= 0
                                || display.indexOf('\r') >= 0) {
                            hasName = false;
                        }
                    }

                    // reg may be null; prettify(null) gives null and the item is skipped below.
                    String reg = Item.field_150901_e.func_148750_c(item);
                    if (!hasName) {
                        display = prettify(reg);
                        // With neither a real name nor a registry name, the key stays
                        // untranslated.
                        if (display == null || display.isEmpty()) continue;
                        fallback++;
                        // fallbackLogged is static, so the limit of 25 applies across all reloads,
                        // not per reload.
                        if (fallbackLogged < 25) {
                            fallbackLogged++;
                            FMLLog.info("[QualeLix] no real name for %s (key %s), using \"%s\"",
                                    reg, guiKey, display);
                        }
                    } else {
                        real++;
                    }

                    if (needGui) {
                        // One key=value line per key. This format is why line breaks were rejected
                        // above.
                        lines.append(guiKey).append('=').append(display).append('\n');
                        // added mirrors the injected lines for the I18n table. A later duplicate
                        // key overwrites the earlier one.
                        added.put(guiKey, display);
                    }
                    if (needItem) {
                        lines.append(itemKey).append('=').append(display).append('\n');
                        added.put(itemKey, display);
                    }
                } catch (Throwable t) {
                    // A broken item must not stop the rest.
                }
            }

            // Entity names: entity.<id>.name for every entity without a
            // translation.
            for (String entityName : MobStats.entityNames()) {
                try {
                    String key = "entity." + entityName + ".name";
                    if (StatCollector.func_94522_b(key)) continue;
                    String display = prettifyEntity(entityName);
                    if (display == null || display.isEmpty()) continue;
                    lines.append(key).append('=').append(display).append('\n');
                    added.put(key, display);
                    fallback++;
                } catch (Throwable t) {
                    // A broken entity must not stop the rest.
                }
            }

            boolean localeUpdated = false;
            // With no missing keys nothing is injected and the I18n table is left alone.
            if (lines.length() > 0) {
                // Encoded as UTF-8 so non-ASCII display names survive the stream.
                StringTranslate.inject(new ByteArrayInputStream(
                        lines.toString().getBytes("UTF-8")));
                // StatCollector and I18n read separate tables, so the names go into both when the
                // locale map can be reached.
                Map<String, String> localeMap = getLocaleTable();
                if (localeMap != null) {
                    localeMap.putAll(added);
                    localeUpdated = true;
                }
            }

            FMLLog.info("[QualeLix] filled missing item names for the statistics screen: %d real, %d from registry names (I18n table updated: %s)",
                    real, fallback, String.valueOf(localeUpdated));
        } catch (Throwable t) {
            // Any failure only logs. The game runs on without filled names.
            FMLLog.severe("[QualeLix] failed to fill item names: %s", t.toString());
        }
    }

    /**
     * Adds display names for the known entities whose name key has no
     * translation.
     */
    public static void refreshEntityNames() {
        // Same as the entity pass in fillMissingNames, but nothing is counted or logged and
        // failures stay silent.
        try {
            StringBuilder lines = new StringBuilder();
            Map<String, String> added = new HashMap<String, String>();
            for (String entityName : MobStats.entityNames()) {
                try {
                    String key = "entity." + entityName + ".name";
                    if (StatCollector.func_94522_b(key)) continue;
                    String display = prettifyEntity(entityName);
                    if (display == null || display.isEmpty()) continue;
                    lines.append(key).append('=').append(display).append('\n');
                    added.put(key, display);
                } catch (Throwable t) {
                    // A broken entity must not stop the rest.
                }
            }
            if (lines.length() > 0) {
                StringTranslate.inject(new ByteArrayInputStream(lines.toString().getBytes("UTF-8")));
                Map<String, String> localeMap = getLocaleTable();
                if (localeMap != null) {
                    localeMap.putAll(added);
                }
            }
        } catch (Throwable t) {
            // Best effort.
        }
    }

    /** A readable name from an entity id, using only the part after the last dot. */
    static String prettifyEntity(String entityName) {
        if (entityName == null) return null;
        String name = entityName;
        int dot = name.lastIndexOf('.');
        // A trailing dot keeps the whole id: "Mod.Zombie" gives "Zombie". With "Zombie." the dot
        // later becomes a space and is trimmed away.
        if (dot >= 0 && dot < name.length() - 1) name = name.substring(dot + 1);
        return prettify(name);
    }

    /**
     * A readable name from a registry name: the domain and a tile./item.
     * prefix are dropped, separators become spaces, camel case is split and
     * every word starts upper case.
     */
    static String prettify(String reg) {
        if (reg == null) return null;
        String path = reg;
        int colon = path.indexOf(':');
        // Only the part after the first colon is kept.
        if (colon >= 0) path = path.substring(colon + 1);

        // At most one prefix is removed.
        if (path.startsWith("tile.")) path = path.substring(5);
        else if (path.startsWith("item.")) path = path.substring(5);

        path = path.replace('_', ' ').replace('.', ' ').trim();

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < path.length(); i++) {
            char c = path.charAt(i);
            // Words split only at a lower-to-upper change: "lotr:item.mugAle" gives "Mug Ale",
            // while "TNT" stays one word.
            if (i > 0 && Character.isUpperCase(c) && Character.isLowerCase(path.charAt(i - 1))) {
                sb.append(' ');
            }
            if (sb.length() == 0 || sb.charAt(sb.length() - 1) == ' ') {
                sb.append(Character.toUpperCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString().trim();
    }

    /**
     * The internal mutable map behind net.minecraft.client.resources.Locale,
     * located by field type. null when it cannot be reached.
     */
    private static Map<String, String> getLocaleTable() {
        try {
            Field localeField = null;
            // Found by type rather than by name, so the result does not depend on the field's
            // name.
            for (Field f : I18n.class.getDeclaredFields()) {
                if (f.getType() == Locale.class) {
                    localeField = f;
                    break;
                }
            }
            if (localeField == null) return null;
            localeField.setAccessible(true);
            Object locale = localeField.get(null);
            if (locale == null) return null;

            // The first non-static Map field returned by reflection is taken as the translation
            // table.
            for (Field f : Locale.class.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())
                        && Map.class.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    @SuppressWarnings("unchecked")
                    Map<String, String> table = (Map<String, String>) f.get(locale);
                    return table;
                }
            }
            return null;
        } catch (Throwable t) {
            // Any reflection failure means only StringTranslate receives the names.
            return null;
        }
    }
}
