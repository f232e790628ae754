/*
 * Runs on a client and checks which statistics screen opens: the modern one, or SearchGuiStats
 * when the config file asks for the classic one, while a subclass of the game's GuiStats is left
 * as it is.
 */
package com.qualelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.achievement.GuiStats;

/** Job 8: the statistics screen is replaced. */
public class StatsScreenSwapTest extends Host {

    @BeforeClass
    public static void load() {
        start("load");
    }

    private static GuiScreen screen() {
        return Minecraft.func_71410_x().screen;
    }

    @Test
    public void theNewScreenOpensUnlessTheConfigAsksForTheClassicOne() {
        // The run output must show ModernStatsScreen open, and a click at 213, 222 leading from it
        // to the pause menu.
        assertTrue(run("stats", "click 213 222").contains("screen: ModernStatsScreen\n> click 213 222\nscreen: pause menu"));
        run("file config/qualelix-screen.txt  Classic ", "file config/qualelix-screen.txt new", "stats");
        assertEquals(SearchGuiStats.class, screen().getClass());
        run("file config/qualelix-screen.txt", "file config/qualelix-screen.txt modern", "stats");
        assertEquals(ModernStatsScreen.class, screen().getClass());
    }

    @Test
    public void aSubclassOfTheGameScreenIsNotReplaced() {
        // An anonymous subclass makes the class differ from GuiStats itself, so no replacement may
        // happen.
        GuiStats own = new GuiStats(null, Minecraft.func_71410_x().stats) {
        };
        Minecraft.func_71410_x().func_147108_a(own);
        assertSame(own, screen());
    }
}
