package com.qualelix;

import cpw.mods.fml.common.FMLLog;
import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.stats.StatBase;
import net.minecraft.stats.StatCrafting;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.IChatComponent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;

/**
 * Picked up / dropped statistics: how many of each item a player picked up
 * or threw away. Two extra statistics per item.
 */
public final class FlowStats {

    // stat.pickupItem.<item> / stat.dropItem.<item>, by item.
    private static final Map<Item, StatCrafting> pickup = new IdentityHashMap<Item, StatCrafting>();
    /**
     * Keys compare by identity, so lookups need the same Item instance that the registry iteration
     * gave.
     */
    private static final Map<Item, StatCrafting> drop = new IdentityHashMap<Item, StatCrafting>();
    private static final List<StatBase> all = new ArrayList<StatBase>();
    private static boolean built = false;

    // Stack size per EntityItem, captured at pickup-attempt time (LOWEST)
    // so the amount taken can be computed in the pickup event.
    private static final Map<EntityItem, Integer> before = new WeakHashMap<EntityItem, Integer>();

    private FlowStats() {}

    /** Builds the statistics once. */
    public static synchronized void build() {
        // built is set before the work, so a failed build is not retried and a second call
        // registers no duplicate ids.
        if (built) return;
        built = true;

        long start = System.currentTimeMillis();
        int created = 0;
        try {
            for (Object o : Item.field_150901_e) {
                try {
                    Item item = (Item) o;
                    if (item == null) continue;
                    String reg = Item.field_150901_e.func_148750_c(item);
                    if (reg == null) continue;

                    // Example: registry name minecraft:stone gives the text "[minecraft:stone]"
                    // and the ids stat.pickupItem.minecraft:stone and
                    // stat.dropItem.minecraft:stone.
                    IChatComponent name = new ChatComponentText("[" + reg + "]");
                    StatCrafting up = create("stat.pickupItem." + reg, name, item);
                    StatCrafting down = create("stat.dropItem." + reg, name, item);

                    if (up != null) { pickup.put(item, up); all.add(up); created++; }
                    if (down != null) { drop.put(item, down); all.add(down); created++; }
                } catch (Throwable t) {
                    // One broken item must not stop the rest.
                }
            }
            // The set of statistics changed.
            if (created > 0) StatsVersion.bump();
            FMLLog.info("[QualeLix] picked up / dropped statistics: %d created in %d ms",
                    created, System.currentTimeMillis() - start);
        } catch (Throwable t) {
            FMLLog.severe("[QualeLix] failed to create picked up / dropped statistics: %s", t.toString());
        }
    }

    private static StatCrafting create(String id, IChatComponent text, Item item) {
        try {
            // func_75971_g() registers the stat.
            return (StatCrafting) new StatCrafting(id, text, item).func_75971_g();
        } catch (Throwable t) {
            // A stat that fails to build is skipped, and the item then has no entry in the map.
            return null;
        }
    }

    public static synchronized List<StatBase> allStats() {
        // A copy, so callers can iterate without the lock and cannot change the list.
        return new ArrayList<StatBase>(all);
    }

    public static synchronized StatCrafting pickupStat(Item item) {
        return pickup.get(item);
    }

    public static synchronized StatCrafting dropStat(Item item) {
        return drop.get(item);
    }

    // ---------- events ----------

    /**
     * Forge-bus events: records the stack size before a pickup, and counts
     * tossed items as dropped.
     */
    public static final class ForgeEvents {
        /**
         * LOWEST runs after the other handlers, so the recorded size is the one the pickup starts
         * from.
         */
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public void onPickupAttempt(EntityItemPickupEvent e) {
            try {
                if (!(e.entityPlayer instanceof EntityPlayerMP) || e.item == null) return;
                ItemStack stack = e.item.func_92059_d();
                if (stack == null) return;
                // The WeakHashMap is not thread-safe and is shared with onPickup, so every access
                // takes its lock.
                synchronized (before) {
                    // A repeated attempt replaces the entry, so the latest size counts.
                    before.put(e.item, stack.field_77994_a);
                }
            } catch (Throwable t) {
                // Best effort.
            }
        }

        /**
         * Items tossed by a player count as dropped. Client-side worlds are
         * skipped.
         */
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public void onToss(ItemTossEvent e) {
            try {
                if (!(e.player instanceof EntityPlayerMP) || e.player.field_70170_p.field_72995_K) return;
                ItemStack stack = e.entityItem == null ? null : e.entityItem.func_92059_d();
                // Empty stacks add nothing.
                if (stack == null || stack.field_77994_a <= 0) return;
                StatCrafting stat = dropStat(stack.func_77973_b());
                if (stat != null) {
                    ((EntityPlayerMP) e.player).func_71064_a(stat, stack.field_77994_a);
                }
            } catch (Throwable t) {
                // Best effort.
            }
        }
    }

    /**
     * FML-bus pickup event: counts how much left the item entity since the
     * pickup attempt.
     */
    public static final class FmlEvents {
        @SubscribeEvent
        public void onPickup(PlayerEvent.ItemPickupEvent e) {
            try {
                if (!(e.player instanceof EntityPlayerMP) || e.pickedUp == null) return;
                Integer prev;
                synchronized (before) {
                    // Removed so each attempt is counted at most once. Weak keys let entries for
                    // item entities that are never picked up go away.
                    prev = before.remove(e.pickedUp);
                }
                if (prev == null) return; // no pickup-attempt event seen
                ItemStack stack = e.pickedUp.func_92059_d();
                if (stack == null) return;
                // Example: 64 before and 40 left gives 24 picked up. A fully taken stack leaves 0,
                // so the whole 64 counts. Negative sizes are read as 0.
                int delta = prev.intValue() - Math.max(0, stack.field_77994_a);
                // An unchanged or grown stack counts nothing.
                if (delta <= 0) return;
                StatCrafting stat = pickupStat(stack.func_77973_b());
                if (stat != null) {
                    ((EntityPlayerMP) e.player).func_71064_a(stat, delta);
                }
            } catch (Throwable t) {
                // Best effort.
            }
        }
    }
}
