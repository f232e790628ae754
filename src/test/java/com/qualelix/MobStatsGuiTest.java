/*
 * Checks that mod mobs appear in the game's own statistics screen, which is chosen by writing
 * classic to the screen config. It also checks that the temporary entries made in the game's
 * entity maps for this screen are removed when it closes. The setup kills a Troll and dies to a
 * Warg, so both mobs have counts to list.
 */
package com.qualelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import net.minecraft.entity.EntityList;
import net.minecraft.entity.monster.EntityZombie;

/** Job 12: the mod's mobs in the game's own statistics screen. */
public class MobStatsGuiTest extends Host {

    @BeforeClass
    public static void load() {
        start("load", "kill mymod.Troll", "killedby Warg", "file config/qualelix-screen.txt classic");
    }

    @Test
    public void modMobsAreListedWhileTheScreenIsOpenAndTheMapsAreCleanAfterwards() {
        // The names at x 65 in the list after the click: both mod mobs, in that order.
        assertEquals(Arrays.asList("Troll", "Warg"), names(run("stats", "click 333 198", "draw"), 65));
        // The text right of Troll's name holds its kill and death counts.
        assertEquals(Arrays.asList("kills 1, deaths 0"), row(run("draw"), "Troll").subList(1, 2));
        // While the screen is open, a temporary id 100000 is present in the id map.
        assertTrue(EntityList.field_75623_d.containsKey(100000));
        // This click leaves the screen. After it, the temporary id and the eggs under 100000 and
        // under Warg's 201 are gone.
        run("click 213 222");
        assertFalse(EntityList.field_75623_d.containsKey(100000));
        assertFalse(EntityList.field_75627_a.containsKey(100000));
        assertFalse(EntityList.field_75627_a.containsKey(201));
    }

    @Test
    public void onlyItsOwnEntriesAreRemoved() {
        run("stats");
        // Someone else puts entries under the same keys while the screen is open, and closing must
        // leave them in place.
        EntityList.field_75623_d.put(100000, EntityZombie.class);
        EntityList.EntityEggInfo other = EntityList.field_75627_a.get(54);
        EntityList.field_75627_a.put(201, other);
        run("key escape");
        // assertSame also removes them here, so later tests see clean maps.
        assertSame(EntityZombie.class, EntityList.field_75623_d.remove(100000));
        assertSame(other, EntityList.field_75627_a.remove(201));
    }
}
