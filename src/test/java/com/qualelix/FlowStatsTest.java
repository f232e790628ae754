/*
 * Checks picked-up and dropped counts per item after a server load. Script lines post the Forge
 * and FML pickup events and the toss event, and the stat values are read back by id. A pickup
 * counts what left the stack between the Forge event and the FML event that follows it.
 */
package com.qualelix;

import static org.junit.Assert.assertEquals;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.PlayerEvent;

import org.junit.BeforeClass;
import org.junit.Test;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/** Job 4: picked up and dropped per item. */
public class FlowStatsTest extends Host {

    @BeforeClass
    public static void load() {
        // "load server" loads without a client.
        start("item mymod:ruby", "load server");
    }

    @Test
    public void pickedUpAndTossedAmountsAreCounted() {
        // 64 lying and 40 left give 24 counted. With no fourth word, 0 is left, so all 5 sticks
        // count.
        run("pickup mymod:ruby 64 40", "pickup minecraft:stick 5", "toss minecraft:apple 3");
        assertEquals(24, value("stat.pickupItem.mymod:ruby"));
        assertEquals(5, value("stat.pickupItem.minecraft:stick"));
        assertEquals(3, value("stat.dropItem.minecraft:apple"));
    }

    @Test
    public void onlyWhatLeftTheStackAfterAnAttemptCounts() {
        // One lying and one left: nothing taken, so nothing counted.
        run("pickup minecraft:diamond_sword 1 1");   // nothing was taken
        assertEquals(0, value("stat.pickupItem.minecraft:diamond_sword"));

        // a pickup without an attempt seen before, and the same pickup again, count nothing
        EntityItem lying = new EntityItem(host.player.field_70170_p,
                new ItemStack(Item.field_150901_e.byName("minecraft:diamond_sword"), 0, 0));
        // This FML event has no Forge pickup event before it, so there is nothing to compare it
        // with.
        FMLCommonHandler.instance().bus().post(new PlayerEvent.ItemPickupEvent(host.player, lying));
        assertEquals(0, value("stat.pickupItem.minecraft:diamond_sword"));
    }
}
