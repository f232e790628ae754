/*
 * After a server load, checks kill and killed-by counts for the other mod's mobs and for a vanilla
 * one. It also checks that a mob without a numeric id leaves no temporary id behind, and that
 * deaths with no killer, or with another player as killer, count nothing for anyone.
 */
package com.qualelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import net.minecraft.entity.EntityList;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.DamageSource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

/** Job 3: kills of and deaths by every living entity. */
public class MobStatsTest extends Host {

    @BeforeClass
    public static void load() {
        start("load server");
    }

    @Test
    public void killsAndDeathsOfModMobsAreCounted() {
        // Two Troll kills count 2, and "killedby Warg" counts one death by Warg. Zombie is a
        // vanilla mob.
        run("kill mymod.Troll", "kill mymod.Troll", "kill Warg", "kill Zombie", "killedby Warg");
        assertEquals(2, value("stat.killEntity.mymod.Troll"));
        assertEquals(1, value("stat.killEntity.Warg"));
        assertEquals(1, value("stat.entityKilledBy.Warg"));
        assertEquals(1, value("stat.killEntity.Zombie"));
    }

    @Test
    public void aMobWithoutAnIdLeavesNoTemporaryIdInTheGameMaps() {
        // Troll has no numeric id, yet no id of 100000 or more stays in the game's map.
        for (Integer id : EntityList.field_75623_d.keySet()) {
            assertFalse("temporary id " + id, id >= 100000);
        }
        // MobStats keeps exactly one internal id, and its class is registered under the name
        // "mymod.Troll".
        assertEquals(1, MobStats.internalIds().size());
        assertEquals("mymod.Troll", EntityList.field_75626_c.get(MobStats.internalIds().values().iterator().next()));
    }

    @Test
    public void aDeathWithoutAKillerOrByAnotherPlayerCountsNothing() {
        // The player's number of stat entries before both deaths, compared after them.
        int before = host.player.func_147099_x().values.size();
        // A death with a null source entity.
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(host.player, new DamageSource(null)));
        EntityPlayerMP other = new EntityPlayerMP(host.player.field_70170_p, "Other");
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(host.player, new DamageSource(other)));
        assertEquals(before, host.player.func_147099_x().values.size());
        // The other player, as the killer, gains no stats either.
        assertTrue(other.func_147099_x().values.isEmpty());
    }
}
