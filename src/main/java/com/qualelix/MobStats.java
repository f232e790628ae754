package com.qualelix;

import cpw.mods.fml.common.FMLLog;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityList.EntityEggInfo;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.stats.StatBase;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

/**
 * Statistics related to mobs.
 *
 * Every living, non-player entity gets a kill and a killed-by statistic through an egg info.
 * Entities without a numeric id get a temporary internal id that is only put into
 * EntityList.field_75623_d while the egg is created.
 */
public final class MobStats {

    /** class of the entity -> egg (= the two statistics of the mob) (built by build() and buildIdEntities()) */
    private static final Map<Class, EntityEggInfo> custom = new ConcurrentHashMap<Class, EntityEggInfo>();
    /** maps for the statistics GUI */
    private static final Map<Integer, EntityEggInfo> guiEggs = new HashMap<Integer, EntityEggInfo>();
    /**
     * Temporary id -> class, only for the ids handed out by build(). MobStatsGui puts these into
     * field_75623_d while the statistics GUI is open and takes them out again afterwards.
     */
    private static final Map<Integer, Class> internalIds = new HashMap<Integer, Class>();
    /** class -> numeric id of the game (filled by build(), never fills the game maps) */
    private static final Map<Class, Integer> classToId = new HashMap<Class, Integer>();
    /** entity names for the statistics GUI */
    private static final Set<String> names = new TreeSet<String>();
    /** entity names -> eggs (built by build(), extended by buildIdEntities()) */
    private static final Map<String, EntityEggInfo> customByName = new TreeMap<String, EntityEggInfo>();

    /** the creation of the mob statistics has run at least once (just a status flag) */
    private static boolean built = false;
    /** the maps have been extended with the entities that have a numeric id */
    private static volatile boolean idEntitiesBuilt = false;

    private MobStats() {
    }

    /** @param cls the entity class @return whether it is a living entity that is not a player */
    private static boolean isCandidate(Class cls) {
        // A null class is rejected. Player classes are excluded so that players never get a kill
        // or killed-by statistic of their own.
        return cls != null && EntityLivingBase.class.isAssignableFrom(cls) && !EntityPlayer.class.isAssignableFrom(cls);
    }

    // Creating of the mob statistics

    /** Creates the statistics for the mobs without a numeric id. */
    public static synchronized void build() {
        if (built) {
            return;
        }
        // The flag is set before the work, so a failed run is not retried.
        built = true;
        long time = System.currentTimeMillis();
        int created = 0;
        try {
            // class -> id from the id mapping of the game
            for (Map.Entry<?, ?> e : new ArrayList<Map.Entry<?, ?>>(EntityList.field_75623_d.entrySet())) {
                if (e.getKey() instanceof Integer && e.getValue() instanceof Class) {
                    classToId.put((Class) e.getValue(), (Integer) e.getKey());
                }
            }
            // Temporary ids start at 100000, and any id already taken in field_75623_d is skipped.
            int freeId = 100000;
            for (Map.Entry<?, ?> e : new ArrayList<Map.Entry<?, ?>>(EntityList.field_75626_c.entrySet())) {
                try {
                    Class cls = (Class) e.getKey();
                    String name = (String) e.getValue();
                    // Classes that already have a numeric id are left to buildIdEntities().
                    // Entries with a null name are ignored.
                    if (name == null || !isCandidate(cls) || classToId.containsKey(cls)) {
                        continue;
                    }
                    // the egg constructor looks the class up by id, so a free temporary id is registered
                    // just for the time of its creation
                    while (EntityList.field_75623_d.containsKey(freeId)) {
                        freeId++;
                    }
                    // The post-increment keeps every temporary id distinct across classes, even
                    // though each one is removed from the game map right after use.
                    int fakeId = freeId++;
                    EntityList.field_75623_d.put(fakeId, cls);
                    EntityEggInfo egg;
                    try {
                        egg = new EntityEggInfo(fakeId, 0x7f7f7f, 0x3f3f3f);
                    } finally {
                        // This runs in finally, so the temporary id never stays in the game map,
                        // even when the constructor throws.
                        EntityList.field_75623_d.remove(fakeId);
                    }
                    // An egg is kept only when both of its statistics exist. Otherwise the
                    // temporary id is dropped and reaches none of the maps.
                    if (egg.field_151512_d == null || egg.field_151513_e == null) {
                        continue;
                    }
                    custom.put(cls, egg);
                    guiEggs.put(fakeId, egg);
                    internalIds.put(fakeId, cls);
                    names.add(name);
                    customByName.put(name, egg);
                    created++;
                } catch (Throwable t) {
                }
            }
            // new statistics -> signal the change
            if (created > 0) {
                StatsVersion.bump();
            }
            FMLLog.info("[QualeLix] mob statistics created for %d entities without a numeric id in %d ms",
                    created, System.currentTimeMillis() - time);
        } catch (Throwable t) {
            FMLLog.severe("[QualeLix] failed to create mob statistics: %s", t.toString());
        }
    }

    /**
     * Creates the statistics for the entities that have a NUMERIC id but no egg of the game.
     * Runs only once; the game maps are not touched here.
     */
    public static void buildIdEntities() {
        // Fast path without the lock. The flag is volatile, so once it is set, other threads see
        // it.
        if (idEntitiesBuilt) {
            return;
        }
        buildIdEntitiesLocked();
    }

    private static synchronized void buildIdEntitiesLocked() {
        // Checked again under the lock, so that two threads racing past the fast path build only
        // once.
        if (idEntitiesBuilt) {
            return;
        }
        // Set before the work, so this runs at most once, even after a failure.
        idEntitiesBuilt = true;
        int created = 0;
        try {
            for (Map.Entry<?, ?> e : new ArrayList<Map.Entry<?, ?>>(EntityList.field_75626_c.entrySet())) {
                try {
                    Class cls = (Class) e.getKey();
                    String name = (String) e.getValue();
                    // Relies on build() having run first. Without it, classToId is empty and every
                    // class is skipped at the next check.
                    if (name == null || !isCandidate(cls) || custom.containsKey(cls)) {
                        continue; // the classes without a numeric id are created by build()
                    }
                    Integer id = classToId.get(cls);
                    // Only ids without a game egg in field_75627_a get one here.
                    if (id == null || EntityList.field_75627_a.containsKey(id)) {
                        continue; // the id has an egg of the game already
                    }
                    // the game maps are not touched here
                    EntityEggInfo egg = new EntityEggInfo(id, 0x7f7f7f, 0x3f3f3f);
                    if (egg.field_151512_d == null || egg.field_151513_e == null) {
                        continue;
                    }
                    custom.put(cls, egg);
                    // Keyed by the real id. No internalIds entry is made, because the class is
                    // already registered under that id.
                    guiEggs.put(id, egg);
                    names.add(name);
                    customByName.put(name, egg);
                    created++;
                } catch (Throwable t) {
                }
            }
            if (created > 0) {
                StatsVersion.bump();
            }
            FMLLog.info("[QualeLix] mob statistics created for %d more entities that have a numeric id",
                    created);
        } catch (Throwable t) {
            FMLLog.severe("[QualeLix] failed to create mob statistics for entities with an id: %s", t.toString());
        }
    }

    // Access to the result (used by the hooks and by the GUI)

    /** @return the names of the "own" entities for the statistics GUI (read-only) */
    public static synchronized Set<String> entityNames() {
        // Callers get a sorted copy, so they can iterate it while a build adds names.
        return Collections.unmodifiableSet(new TreeSet<String>(names));
    }

    public static synchronized Map<Integer, EntityEggInfo> guiEggs() {
        return new HashMap<Integer, EntityEggInfo>(guiEggs);
    }

    public static synchronized Map<String, EntityEggInfo> customByName() {
        return new TreeMap<String, EntityEggInfo>(customByName);
    }

    /**
     * The list holds both statistics of every egg. Its order follows the hash order of custom.
     */
    public static synchronized List<StatBase> allStats() {
        List<StatBase> result = new ArrayList<StatBase>();
        for (EntityEggInfo egg : custom.values()) {
            if (egg.field_151512_d != null) {
                result.add(egg.field_151512_d);
            }
            if (egg.field_151513_e != null) {
                result.add(egg.field_151513_e);
            }
        }
        return result;
    }

    public static synchronized Map<Integer, Class> internalIds() {
        return new HashMap<Integer, Class>(internalIds);
    }

    /** @return the egg of the class or null */
    private static EntityEggInfo eggFor(Class cls) {
        return custom.get(cls);
    }

    // Counting of the entities that have a custom statistic

    public static final class Handler {

        @SubscribeEvent
        public void onDeath(LivingDeathEvent event) {
            try {
                EntityLivingBase victim = event.entityLiving;
                if (victim == null || victim.field_70170_p == null || victim.field_70170_p.field_72995_K) {
                    return;
                }
                // A death without a killing entity counts for no statistic.
                Entity killer = event.source == null ? null : event.source.func_76346_g();
                if (killer == null) {
                    return;
                }
                // the statistics of the entities with a numeric id are created on first use
                buildIdEntities();
                // a player killed a mob
                if (killer instanceof EntityPlayerMP && !(victim instanceof EntityPlayer)) {
                    // The lookup uses the exact runtime class of the victim, because eggs are
                    // keyed by exact class.
                    EntityEggInfo egg = eggFor(victim.getClass());
                    if (egg != null) {
                        ((EntityPlayerMP) killer).func_71064_a(egg.field_151512_d, 1);
                    }
                }
                // a player is killed by an entity
                if (victim instanceof EntityPlayerMP) {
                    // When the killer is a player, no egg is found, because player classes never
                    // get an egg.
                    EntityEggInfo egg = eggFor(killer.getClass());
                    if (egg != null) {
                        ((EntityPlayerMP) victim).func_71064_a(egg.field_151513_e, 1);
                    }
                }
            } catch (Throwable t) {
            }
        }
    }
}
