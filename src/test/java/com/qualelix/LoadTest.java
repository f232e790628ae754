/*
 * Runs a client load after registering one mod item. It checks that per-item and mod-mob
 * statistics exist, that both a Forge-bus event and an FML-bus event reach the handlers, and that
 * the stats action ends on the mod's screen.
 */
package com.qualelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.stats.StatList;

/** Job 1 on a client: the load creates the statistics and registers the handlers on both buses. */
public class LoadTest extends Host {

    @Test
    public void clientLoadCreatesStatisticsAndListensOnBothBuses() {
        start("item mymod:ruby", "load");
        assertTrue(QualeLix.proxy instanceof ClientProxy);
        assertNotNull(StatList.byId("stat.craftItem.mymod:ruby"));
        assertNotNull(StatList.byId("stat.pickupItem.mymod:ruby"));
        assertNotNull(StatList.byId("stat.killEntity.mymod.Troll"));
        // The total that ModernStats reports after this load.
        assertEquals(16, ModernStats.allStats().size());

        // "sneak 1 2" spends two ticks sneaking, which the sneak time counts as 2.
        run("toss mymod:ruby 2", "sneak 1 2", "stats");
        assertEquals(2, value("stat.dropItem.mymod:ruby"));   // Forge bus
        assertEquals(2, value("stat.qualelix.sneakTime"));    // FML bus
        // The example asks for GuiStats, so this holds only because that request ends on
        // ModernStatsScreen instead.
        assertTrue(Minecraft.func_71410_x().screen instanceof ModernStatsScreen);
    }
}
