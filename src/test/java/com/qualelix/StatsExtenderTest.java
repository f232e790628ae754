/*
 * Checks that modded blocks and items get mining, crafting, use and breaking statistics, and that
 * remapping numeric ids moves those statistic objects to their new slots in StatList's arrays
 * instead of creating new ones.
 */
package com.qualelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;

import net.minecraft.item.Item;
import net.minecraft.stats.StatBase;
import net.minecraft.stats.StatList;

/** Job 2: statistics for modded blocks and items. */
public class StatsExtenderTest extends Host {

    @BeforeClass
    public static void load() {
        start("block mymod:ruby_ore", "item mymod:ruby", "item mymod:ruby_sword tool", "item mymod:gem", "load server");
    }

    @Test
    public void moddedContentIsCountedAndFollowsItsItemAfterARemap() {
        run("mine mymod:ruby_ore 4", "craft mymod:ruby 3", "use mymod:ruby 2", "break mymod:ruby_sword");
        assertEquals(4, value("stat.mineBlock.mymod:ruby_ore"));
        assertEquals(3, value("stat.craftItem.mymod:ruby"));
        assertEquals(2, value("stat.useItem.mymod:ruby"));
        assertEquals(1, value("stat.breakItem.mymod:ruby_sword"));

        // After the ruby moves to id 5000, crafting still adds to the same counter, 3 + 1 = 4, and
        // the use statistic sits in slot 5000.
        run("remap mymod:ruby 5000", "craft mymod:ruby 1");
        assertEquals(4, value("stat.craftItem.mymod:ruby"));
        assertSame(StatList.byId("stat.useItem.mymod:ruby"), StatList.field_75929_E[5000]);
    }

    @Test
    public void onlyFreeSlotsAreFilledAndARebuildReusesItsStatistics() {
        // vanilla slots keep the game's statistics; a non-damageable item gets no Broken
        assertSame(StatList.byId("stat.craftItem.minecraft:stick"), StatList.field_75928_D[280]);
        assertNull(StatList.byId("stat.breakItem.mymod:gem"));
        // gem is the id that the registry gave mymod:gem before its remap, so that old slot must
        // be empty afterwards.
        int gem = Item.func_150891_b(Item.field_150901_e.byName("mymod:gem"));
        StatBase crafted = StatList.field_75928_D[gem];
        int created = StatsExtender.allStats().size();
        int listed = StatList.field_75938_d.size();

        run("remap mymod:gem 6000", "remap mymod:ruby_ore 300");
        assertNull(StatList.field_75928_D[gem]);
        assertSame(crafted, StatList.field_75928_D[6000]);
        assertSame(StatList.byId("stat.mineBlock.mymod:ruby_ore"), StatList.field_75934_C[300]);
        assertNull(StatList.field_75934_C[200]);
        // Unchanged sizes of allStats and field_75938_d show that the rebuild reused every
        // statistic rather than adding duplicates.
        assertEquals(created, StatsExtender.allStats().size());
        assertEquals(listed, StatList.field_75938_d.size());
    }
}
