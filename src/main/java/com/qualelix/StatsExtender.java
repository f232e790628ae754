package com.qualelix;

import cpw.mods.fml.common.FMLLog;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.stats.StatBase;
import net.minecraft.stats.StatCrafting;
import net.minecraft.stats.StatList;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.IChatComponent;

/**
 * Adds statistics for every registered block and item that has none yet:
 *
 * - "Mined" for blocks with statistics enabled,
 * - "Crafted", "Used" and "Broken" (damageable items only) for items.
 *
 * Only the free slots of the StatList.field_75934_C / field_75928_D / field_75929_E / field_75930_F
 * arrays are filled in. The stat ids follow the vanilla pattern with the registry name
 * ("stat.craftItem." + registry name).
 */
public final class StatsExtender {
    private static final int MINE = 0;
    private static final int CRAFT = 1;
    private static final int USE = 2;
    private static final int BREAK = 3;

    /**
     * Marks the statistics created here, so a rebuild can clear the slots it filled before.
     */
    private static final class OwnStat extends StatCrafting {
        OwnStat(String id, IChatComponent name, Item item) {
            super(id, name, item);
        }
    }

    /** item -> [mine, craft, use, break], so each statistic is created only once per item. */
    private static final Map<Item, StatCrafting[]> perItem = new IdentityHashMap<Item, StatCrafting[]>();
    private static final List<StatBase> all = new ArrayList<StatBase>();

    private StatsExtender() {
    }

    public static synchronized List<StatBase> allStats() {
        // A copy, so callers cannot change the list and do not see later additions.
        return new ArrayList<StatBase>(all);
    }

    // ======================================================================
    //                             rebuild
    // ======================================================================

    public static synchronized void rebuild() {
        long start = System.currentTimeMillis();
        try {
            // Slots filled by an earlier rebuild are cleared and filled anew; other entries are left alone.
            clearOwnSlots(StatList.field_75934_C);
            clearOwnSlots(StatList.field_75928_D);
            clearOwnSlots(StatList.field_75929_E);
            clearOwnSlots(StatList.field_75930_F);

            int before = all.size();
            extendBlocks();
            extendItems();

            // Counts only statistics created in this rebuild; placing cached ones again leaves
            // StatsVersion unchanged.
            int created = all.size() - before;
            // A new StatsVersion makes the backup rebuild its list of tracked ids.
            if (created > 0)
                StatsVersion.bump();

            FMLLog.info("[QualeLix] done in %d ms, %d new statistics created (%d total)",
                    (System.currentTimeMillis() - start), created, all.size());
        } catch (Throwable t) {
            FMLLog.severe("[QualeLix] failed to extend statistics: %s", t.toString());
            t.printStackTrace();
        }
    }

    private static void clearOwnSlots(StatBase[] array) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] instanceof OwnStat)
                array[i] = null;
        }
    }

    private static StatCrafting[] entry(Item item) {
        StatCrafting[] entry = perItem.get(item);
        if (entry == null) {
            // One slot per kind, indexed by MINE, CRAFT, USE and BREAK.
            entry = new StatCrafting[4];
            perItem.put(item, entry);
        }
        return entry;
    }

    // ======================================================================
    //                            blocks
    // ======================================================================

    private static void extendBlocks() {
        Iterator iterator = Block.field_149771_c.iterator();
        while (iterator.hasNext()) {
            try {
                Block block = (Block) iterator.next();
                Item item = Item.func_150898_a(block);
                if (item == null)
                    continue; // no item form.

                if (!block.func_149652_G())
                    continue; // statistics disabled for this block.

                int id = Block.func_149682_b(block);

                if (id < 0 || id >= StatList.field_75934_C.length)
                    continue;

                // After clearOwnSlots a taken slot holds a statistic not created here, and it is
                // kept.
                if (StatList.field_75934_C[id] != null)
                    continue; // slot already taken.

                StatCrafting[] entry = entry(item);
                if (entry[MINE] == null) {
                    String registryName = Block.field_149771_c.func_148750_c(block);
                    if (registryName == null)
                        continue; // not registered.

                    entry[MINE] = create("stat.mineBlock." + registryName, item, registryName);
                    if (entry[MINE] == null)
                        continue;

                    // Added to field_75939_e only on creation, so repeated rebuilds add nothing
                    // twice.
                    StatList.field_75939_e.add(entry[MINE]);
                }

                // A statistic cached by an earlier rebuild is placed again without being created
                // or listed a second time.
                StatList.field_75934_C[id] = entry[MINE];

            } catch (Throwable ignored) {
                // one broken block must not stop the others.
            }
        }
    }

    // ======================================================================
    //                             items
    // ======================================================================

    private static void extendItems() {
        Iterator iterator = Item.field_150901_e.iterator();
        while (iterator.hasNext()) {
            try {
                Item item = (Item) iterator.next();
                if (item == null)
                    continue;

                int id = Item.func_150891_b(item);
                if (id < 0)
                    continue;

                boolean needCraft = id < StatList.field_75928_D.length && StatList.field_75928_D[id] == null;
                boolean needUse   = id < StatList.field_75929_E.length && StatList.field_75929_E[id] == null;
                // Broken is only for damageable items; each need also requires the id to fit its
                // array.
                boolean needBreak = item.func_77645_m() && id < StatList.field_75930_F.length && StatList.field_75930_F[id] == null;

                // nothing missing for this item.
                if (!needCraft && !needUse && !needBreak)
                    continue;

                String registryName = Item.field_150901_e.func_148750_c(item);
                if (registryName == null)
                    continue; // not registered.

                StatCrafting[] entry = entry(item);

                if (needCraft) {
                    if (entry[CRAFT] == null)
                        entry[CRAFT] = create("stat.craftItem." + registryName, item, registryName);

                    if (entry[CRAFT] != null)
                        StatList.field_75928_D[id] = entry[CRAFT];
                }

                if (needUse) {
                    boolean isNew = entry[USE] == null; // only a newly created stat is added to the list, so none goes in twice.
                    if (isNew)
                        entry[USE] = create("stat.useItem." + registryName, item, registryName);

                    if (entry[USE] != null) {
                        StatList.field_75929_E[id] = entry[USE];
                        if (isNew && !(item instanceof ItemBlock)) // block items stay out of this list
                            StatList.field_75938_d.add(entry[USE]);
                    }
                }

                if (needBreak) {
                    if (entry[BREAK] == null)
                        entry[BREAK] = create("stat.breakItem." + registryName, item, registryName);

                    if (entry[BREAK] != null)
                        StatList.field_75930_F[id] = entry[BREAK];
                }
            } catch (Throwable ignored) {
                // one broken item must not stop the others.
            }
        }
    }

    private static StatCrafting create(String statId, Item item, String registryName) {
        try {
            // The display name is the registry name in brackets, e.g. "[modid:name]". A statistic
            // enters all only when this whole call succeeds; null makes callers skip the slot.
            StatCrafting stat = (StatCrafting) new OwnStat(statId, new ChatComponentText("[" + registryName + "]"), item).func_75971_g();
            all.add(stat);
            return stat;
        } catch (Throwable t) {
            return null;
        }
    }
}
