package com.qualelix;

import com.qualelix.api.QualeLixAPI;

import cpw.mods.fml.common.FMLLog;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.stats.StatBase;
import net.minecraft.stats.StatList;
import net.minecraft.stats.StatisticsFile;
import net.minecraft.world.World;
import net.minecraftforge.event.world.WorldEvent;

/**
 * Keeps a copy of every player's tracked statistics in the world's
 * stats/{uuid}.qualelix.txt file, next to the vanilla stats files.
 *
 * - right before the overworld saves: all online players are restored and backed up,
 * - when a player logs in: the backup is restored into the live statistics wherever the
 *   live value is lower,
 * - when a player logs out: restored, backed up, and the cached state is dropped.
 *
 * The backup is written only when some value changed, as tab-separated UTF-8 lines.
 */
public final class StatsBackup {
    private static final String SUFFIX = ".qualelix.txt";

    private static final class State {
        final File file;
        /** Backed-up value per stat id. */
        final Map<String, Integer> data;
        /** cacheGeneration this player's in-game values were last restored at (-1 = never). */
        int restoredGeneration = -1;

        State(File file, Map<String, Integer> data) {
            this.file = file;
            this.data = data;
        }
    }

    /** Key: absolute path of the backup file, see fileFor. */
    private static final Map<String, State> states = new HashMap<>();

    // Cached list of tracked statistics, rebuilt when StatsVersion or the API id count changes,
    // or the registry size changes while an API id is still missing. cacheGeneration counts
    // the rebuilds and is used in the restore check.
    private static int cacheVersion = -1;
    private static int cacheApiCount = -1;
    private static int cacheAllStatsSize = -1;
    private static boolean cacheApiMissing = false;
    private static int cacheGeneration = 0;
    private static StatBase[] cacheStats = new StatBase[0];
    private static Map<String, StatBase> cacheById = new HashMap<>();

    private StatsBackup() {
    }

    // ======================================================================
    //                             id list
    // ======================================================================

    /** Rebuilds the stat-id list only when the tracked statistics may have changed. */
    private static synchronized void refreshCache() {
        int version = StatsVersion.get();
        List<String> apiIds = QualeLixAPI.backupStatIds();
        // -1 when the registry cannot be read; it is then compared like any other size.
        int allStatsSize = allStatsSize();

        // While an API id is still missing, a grown registry also counts as a change.
        boolean stale = version != cacheVersion || apiIds.size() != cacheApiCount
                || (cacheApiMissing && allStatsSize != cacheAllStatsSize);
        if (!stale)
            return;

        List<StatBase> all = new ArrayList<>();
        all.addAll(StatsExtender.allStats());   // block / item columns
        all.addAll(MobStats.allStats());
        all.addAll(FlowStats.allStats());       // picked-up / dropped items
        all.addAll(ModernStats.allStats());

        Map<String, StatBase> byId = new HashMap<>(all.size() * 2 + apiIds.size());
        // On a duplicate id the later list wins in byId, while all keeps both.
        for (StatBase stat : all)
            byId.put(stat.field_75975_e, stat);

        boolean missing = false;
        if (!apiIds.isEmpty()) {
            Map<String, StatBase> registered = registeredById(apiIds);
            for (String id : apiIds) {
                // Ids already supplied by the own lists are skipped, so no statistic is listed
                // twice.
                if (byId.containsKey(id))
                    continue;

                StatBase stat = registered.get(id);
                if (stat == null) {
                    // not registered yet: retried once the registry grows.
                    missing = true;
                    continue;
                }
                byId.put(id, stat);
                all.add(stat);
            }
        }

        cacheStats = all.toArray(new StatBase[all.size()]);
        cacheById = byId;
        cacheVersion = version;
        cacheApiCount = apiIds.size();
        cacheAllStatsSize = allStatsSize;
        cacheApiMissing = missing;
        // A new generation leaves every State's restoredGeneration behind, so each player is
        // restored once more against the new id set.
        cacheGeneration++;
    }

    private static Map<String, StatBase> registeredById(List<String> ids) {
        Map<String, StatBase> found = new HashMap<>();
        try {
            for (Object o : new ArrayList<>(StatList.field_75940_b)) {
                if (!(o instanceof StatBase))
                    continue;
                StatBase stat = (StatBase) o;
                if (stat.field_75975_e != null && ids.contains(stat.field_75975_e))
                    found.put(stat.field_75975_e, stat);
            }
        } catch (Throwable t) {
            FMLLog.warning("[QualeLix] could not look up add-on statistics: %s", t.toString());
        }
        return found;
    }

    private static int allStatsSize() {
        try {
            return StatList.field_75940_b.size();
        } catch (Throwable t) {
            return -1;
        }
    }

    // ======================================================================
    //                              file
    // ======================================================================

    private static File fileFor(World world, EntityPlayerMP player) {
        // The world's stats/ directory, where the vanilla stats files live.
        File worldDir = world.func_72860_G().func_75765_b();
        // One file per player, named by UUID, e.g. "<uuid>.qualelix.txt".
        return new File(new File(worldDir, "stats"), player.func_110124_au().toString() + SUFFIX);
    }

    /** The player's backup state, loaded from disk the first time it is needed. */
    private static synchronized State state(World world, EntityPlayerMP player) {
        File file = fileFor(world, player);
        // Keyed by absolute path, so the same player in two worlds gets two separate states.
        String key = file.getAbsolutePath();
        State state = states.get(key);
        if (state == null) {
            state = new State(file, read(file));
            states.put(key, state);
        }
        return state;
    }

    /** Drops the cached backup of a player that left the game. */
    private static synchronized void forget(World world, EntityPlayerMP player) {
        states.remove(fileFor(world, player).getAbsolutePath());
    }

    private static Map<String, Integer> read(File file) {
        // A TreeMap keeps the file sorted by stat id, so the same data is always written in the
        // same order.
        Map<String, Integer> data = new TreeMap<>();
        if (!file.isFile())
            return data;

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // The last tab splits id from value, e.g. "stat.craftItem.minecraft:stone\t42".
                // Lines without a tab or with an empty id are skipped.
                int tab = line.lastIndexOf('\t');
                if (tab <= 0)
                    continue;
                try {
                    // A value that is not a number or lies outside int range throws
                    // NumberFormatException and drops only that line.
                    data.put(line.substring(0, tab), Integer.valueOf(line.substring(tab + 1).trim()));
                } catch (NumberFormatException ignored) {
                    // damaged line, every other one still counts.
                }
            }
        } catch (Throwable t) {
            FMLLog.warning("[QualeLix] could not read %s: %s", file.getName(), t.toString());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable ignored) {
                    // nothing to do.
                }
            }
        }
        return data;
    }

    /**
     * Writes the file through a temporary file, then replaces it with a single move.
     */
    private static void write(File file, Map<String, Integer> data) {
        // The temporary file sits in the same directory, so the move stays within one file system.
        File tmp = new File(file.getParentFile(), file.getName() + ".tmp");
        BufferedWriter writer = null;
        try {
            // Creates stats/ when the world has none yet.
            file.getParentFile().mkdirs();
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tmp), "UTF-8"));
            for (Map.Entry<String, Integer> e : data.entrySet()) {
                writer.write(e.getKey());
                writer.write('\t');
                writer.write(String.valueOf(e.getValue()));
                writer.write('\n');
            }
            // Closed before the move so all buffered text is in the temporary file; nulled so the
            // catch block does not close it a second time.
            writer.close();
            writer = null;
            // If any step above fails, the existing backup file is left as it was; only the
            // temporary file may remain.
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Throwable t) {
            FMLLog.warning("[QualeLix] could not write %s: %s", file.getName(), t.toString());
            if (writer != null) {
                try {
                    writer.close();
                } catch (Throwable ignored) {
                    // nothing to do.
                }
            }
        }
    }

    // ======================================================================
    //                        restore / backup
    // ======================================================================

    /**
     * Puts backed-up values back into the live player statistics wherever the live value is
     * lower. Never lowers anything.
     *
     * @param force restore even when this player was already restored at the current cache
     *        generation.
     */
    static void restore(World world, EntityPlayerMP player, boolean force) {
        try {
            StatisticsFile statFile = player.func_147099_x();
            if (statFile == null)
                return;

            State state = state(world, player);
            // Refreshed before the generation check, so a rebuild of the id list makes every
            // player due for a restore again.
            refreshCache();
            if (!force && state.restoredGeneration == cacheGeneration)
                return;
            // Marked before any value is applied, so a failure further down is not retried until
            // the cache generation changes or the call is forced.
            state.restoredGeneration = cacheGeneration;

            if (state.data.isEmpty())
                return; // nothing backed up yet.

            int restored = 0;
            for (Map.Entry<String, Integer> e : state.data.entrySet()) {
                StatBase stat = cacheById.get(e.getKey());
                if (stat == null)
                    continue; // unknown id (e.g. an add-on no longer installed): its value stays in the backup.

                int saved = e.getValue();
                // Only raises: a saved 120 over a live 100 sets 120, a saved 80 over a live 100
                // leaves 100.
                if (saved > statFile.func_77444_a(stat)) {
                    statFile.func_150873_a(player, stat, saved);
                    restored++;
                }
            }

            if (restored > 0)
                FMLLog.info("[QualeLix] restored %d statistics for %s from the backup file",
                        restored, player.func_110124_au());
        } catch (Throwable t) {
            FMLLog.warning("[QualeLix] restore failed: %s", t.toString());
        }
    }

    /**
     * Copies every tracked positive statistic out of a player's live file into the backup,
     * writing the file when anything changed.
     */
    static void backup(World world, EntityPlayerMP player) {
        try {
            StatisticsFile statFile = player.func_147099_x();
            if (statFile == null)
                return;

            State state = state(world, player);
            refreshCache();

            boolean changed = false;
            for (StatBase stat : cacheStats) {
                int value = statFile.func_77444_a(stat);
                // Entries are never removed from the backup, so a value that later drops to 0
                // keeps its last positive backup, and the next restore that runs raises it again.
                if (value <= 0)
                    continue; // only positive values are backed up.

                Integer old = state.data.get(stat.field_75975_e);
                // Only a differing value marks the backup as changed, so an unchanged player
                // causes no file write.
                if (old == null || old.intValue() != value) {
                    state.data.put(stat.field_75975_e, value);
                    changed = true;
                }
            }

            if (changed)
                write(state.file, state.data);
        } catch (Throwable t) {
            FMLLog.warning("[QualeLix] backup failed: %s", t.toString());
        }
    }

    // ======================================================================
    //                              events
    // ======================================================================

    public static final class WorldEvents {
        @SubscribeEvent
        public void onWorldSave(WorldEvent.Save event) {
            try {
                // Only the server-side overworld: every online player is restored and backed up.
                if (event.world == null || event.world.field_72995_K
                        || event.world.field_73011_w.field_76574_g != 0)
                    return;

                MinecraftServer server = MinecraftServer.func_71276_C();
                if (server == null)
                    return;

                // Loops over a copy, so changes to the player list during the loop cannot break
                // the iteration.
                for (Object o : new ArrayList<>(server.func_71203_ab().field_72404_b)) {
                    if (o instanceof EntityPlayerMP) {
                        // Restore runs first: when it raises values, the backup then records the
                        // raised values rather than the lower live ones.
                        restore(event.world, (EntityPlayerMP) o, false);
                        backup(event.world, (EntityPlayerMP) o);
                    }
                }
            } catch (Throwable ignored) {
                // never disturb the world save.
            }
        }
    }

    public static final class PlayerEvents {
        @SubscribeEvent
        public void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
            if (!(event.player instanceof EntityPlayerMP) || event.player.field_70170_p.field_72995_K)
                return;

            // Live values that fell below the backup are raised again.
            restore(event.player.field_70170_p, (EntityPlayerMP) event.player, true);
        }

        @SubscribeEvent
        public void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
            if (!(event.player instanceof EntityPlayerMP) || event.player.field_70170_p.field_72995_K)
                return;

            // A last restore and backup, then the cached state is dropped.
            restore(event.player.field_70170_p, (EntityPlayerMP) event.player, false);
            backup(event.player.field_70170_p, (EntityPlayerMP) event.player);
            // Dropped only after the final backup; the next login reads the state from the file
            // again.
            forget(event.player.field_70170_p, (EntityPlayerMP) event.player);
        }
    }
}
