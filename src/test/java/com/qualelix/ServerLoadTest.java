/*
 * Loads the mod as a dedicated server and checks that the common proxy is used, no client instance
 * exists, the mod's statistics are registered and modded crafting is counted.
 */
package com.qualelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.achievement.GuiStats;
import net.minecraft.stats.StatFileWriter;
import net.minecraft.stats.StatList;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.common.MinecraftForge;

/** Job 1 on a dedicated server: CommonProxy, the statistics, and no client listener. */
public class ServerLoadTest extends Host {

    @Test
    public void dedicatedServerLoadsWithoutTheClientPart() {
        start("item mymod:ruby", "load server", "craft mymod:ruby 2");
        assertEquals(CommonProxy.class, QualeLix.proxy.getClass());
        assertNull(Minecraft.func_71410_x());
        assertNotNull(StatList.byId("stat.qualelix.openChest"));
        assertEquals(2, value("stat.craftItem.mymod:ruby"));

        // With no client listener on the server bus, a posted GuiOpenEvent keeps the GuiStats it
        // was built with.
        GuiStats screen = new GuiStats(null, new StatFileWriter());
        GuiOpenEvent event = new GuiOpenEvent(screen);
        MinecraftForge.EVENT_BUS.post(event);
        assertSame(screen, event.gui);
    }
}
