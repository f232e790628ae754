/*
 * Tests the per-player backup of tracked statistics on a server loaded once for the class, so the
 * backup file and the values carry over between tests. Each backup line is an id, a tab and a
 * value. At login the saved values are applied, only ever raising a live value, and lines that
 * cannot be read or that name an unknown id are skipped.
 */
package com.qualelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 6 (and the backup ids of job 13): backup and restore of the tracked statistics. */
public class StatsBackupTest extends Host {
    private static File file;

    @BeforeClass
    public static void load() {
        start("item mymod:ruby", "load server");
        file = new File("world/stats/" + host.player.func_110124_au() + ".qualelix.txt");
    }

    @Test
    public void trackedValuesAreBackedUpAndRaisedAgainAtLogin() throws Exception {
        // The chest mining id is added to the backup through the api command; the dispenser id is
        // not, so it is neither saved nor restored.
        run("api backup stat.mineBlock.minecraft:chest", "craft mymod:ruby 3", "kill mymod.Troll",
                "sprint 2", "mine minecraft:chest 2", "mine minecraft:dispenser 1", "save");
        String saved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(saved, saved.contains("stat.craftItem.mymod:ruby\t3\n"));
        assertTrue(saved, saved.contains("stat.mineBlock.minecraft:chest\t2\n"));
        assertFalse(saved, saved.contains("stat.mineBlock.minecraft:dispenser"));

        // After logout and wipe, login must bring back each tracked value, the 2 sprinted blocks
        // included as 200 cm.
        run("logout", "wipe", "login");
        assertEquals(3, value("stat.craftItem.mymod:ruby"));
        assertEquals(1, value("stat.killEntity.mymod.Troll"));
        assertEquals(200, value("stat.qualelix.sprintOneCm"));
        assertEquals(2, value("stat.mineBlock.minecraft:chest"));
        assertEquals(0, value("stat.mineBlock.minecraft:dispenser"));
    }

    @Test
    public void restoreOnlyRaisesAndSkipsDamagedLinesAndUnknownIds() throws Exception {
        run("pickup minecraft:stick 9", "toss minecraft:stick 4", "save", "logout", "wipe");
        // Stick drops reach 6 while the backup holds 4, so login keeps 6; pickups go from 0 up to
        // the saved 9.
        run("toss minecraft:stick 6");
        FileWriter writer = new FileWriter(file, true);
        // "many" is no number and "no tab here" has no separator, so both lines are skipped, while
        // the apple drop line gives 7.
        writer.write("stat.pickupItem.minecraft:apple\tmany\nno tab here\nstat.unknown.id\t5\n"
                + "stat.dropItem.minecraft:apple\t7\n");
        writer.close();

        run("login");
        assertEquals(9, value("stat.pickupItem.minecraft:stick"));
        assertEquals(6, value("stat.dropItem.minecraft:stick"));
        assertEquals(0, value("stat.pickupItem.minecraft:apple"));
        assertEquals(7, value("stat.dropItem.minecraft:apple"));

        run("save");   // an unknown id stays in the backup
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("stat.unknown.id\t5"));
    }

    @Test
    public void theBackupIsWrittenOnlyWhenAValueChanged() {
        run("toss minecraft:apple 1", "save");
        assertTrue(file.delete());
        run("save");
        assertFalse(file.exists());
        run("toss minecraft:apple 1", "save");
        assertTrue(file.exists());
    }
}
