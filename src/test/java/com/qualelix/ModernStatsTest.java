/*
 * Exercises the mod's general statistics on a server loaded once for the whole class, so counters
 * carry over between test methods and a shared counter is read before it changes. Host commands
 * move, sleep, open windows and trade. The assertions set how blocks moved become centimetres,
 * that moves which are too long or cross a dimension count nothing, and that a window counts only
 * when it matches a recent block click.
 */
package com.qualelix;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import net.minecraft.init.Blocks;
import net.minecraft.inventory.ContainerChest;
import net.minecraft.inventory.ContainerFurnace;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

/** Job 5: the general statistics. */
public class ModernStatsTest extends Host {

    @BeforeClass
    public static void load() {
        start("load server");
    }

    /**
     * Places Blocks.field_150486_ae at (x, 64, 0) and posts a right-click on it, the click that a
     * following window is matched against.
     */
    private static void click(int x) {
        World world = host.player.field_70170_p;
        world.setBlock(x, 64, 0, Blocks.field_150486_ae);
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent(host.player,
                PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK, x, 64, 0, world));
    }

    @Test
    public void generalStatisticsAreCounted() {
        int sprinted = value("stat.qualelix.sprintOneCm");
        run("walk 10", "sprint 12.5 10", "sneak 3 6", "sleep", "open minecraft:ender_chest", "open minecraft:dropper",
                "open minecraft:lit_furnace", "open minecraft:anvil", "trade");
        // 12.5 blocks over 10 ticks is 125 cm a tick, short enough to count, so 1250 cm are added.
        assertEquals(sprinted + 1250, value("stat.qualelix.sprintOneCm"));
        // 3 blocks sneaked over 6 ticks give 300 cm crouched and 6 ticks of sneak time.
        assertEquals(300, value("stat.qualelix.crouchOneCm"));
        assertEquals(6, value("stat.qualelix.sneakTime"));
        assertEquals(1, value("stat.qualelix.sleepInBed"));
        assertEquals(1, value("stat.qualelix.openEnderchest"));
        assertEquals(1, value("stat.qualelix.inspectDropper"));
        assertEquals(1, value("stat.qualelix.interactFurnace"));
        assertEquals(1, value("stat.qualelix.interactAnvil"));
        assertEquals(1, value("stat.qualelix.talkedToVillager"));
    }

    @Test
    public void teleportsAndDimensionChangesCountNoDistanceAndFractionsCarryOver() {
        int sprinted = value("stat.qualelix.sprintOneCm");
        run("sprint 4 2");                          // 2 blocks a tick
        assertEquals(sprinted, value("stat.qualelix.sprintOneCm"));

        // A one-block sprint on the tick that sets field_71093_bK to -1, and on the tick that sets
        // it back, must add nothing.
        host.player.sprinting = true;
        host.player.field_71093_bK = -1;
        host.player.field_70165_t += 1;
        host.tick(1);
        host.player.sprinting = false;
        host.player.field_71093_bK = 0;
        host.tick(1);
        assertEquals(sprinted, value("stat.qualelix.sprintOneCm"));

        run("sprint 0.25 4");                       // 6.25 cm a tick
        // 6.25 cm for each of 4 ticks gives 25; dropping the fraction every tick would give only 6
        // × 4 = 24.
        assertEquals(sprinted + 25, value("stat.qualelix.sprintOneCm"));
    }

    @Test
    public void aWindowCountsWithinThreeTicksOfItsClickAndOnlyOnce() {
        int chests = value("stat.qualelix.openChest");
        int furnaces = value("stat.qualelix.interactFurnace");
        click(1);
        // The chest window appears on the fifth tick after the click, too late to count.
        host.tick(4);
        host.player.field_71070_bA = new ContainerChest();
        host.tick(1);
        assertEquals(chests, value("stat.qualelix.openChest"));

        // a window that does not fit leaves the click pending; the fitting one counts, once
        host.player.field_71070_bA = host.player.field_71069_bz;
        click(2);
        host.player.field_71070_bA = new ContainerFurnace();
        host.tick(1);
        host.player.field_71070_bA = new ContainerChest();
        host.tick(1);
        host.player.field_71070_bA = new ContainerChest();
        host.tick(1);
        host.player.field_71070_bA = host.player.field_71069_bz;
        host.tick(1);
        assertEquals(chests + 1, value("stat.qualelix.openChest"));
        assertEquals(furnaces, value("stat.qualelix.interactFurnace"));
    }
}
