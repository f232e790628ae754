/*
 * Drives the mod's statistics screen through clicks, the wheel, keys and typed text, and reads
 * rows back from draws. The class setup registers mod blocks and items, loads on the client and
 * builds counts of every kind. Before each test both rule files are emptied, so only the rules a
 * test writes, through config files or the API, apply. Rows are read by the x where names are
 * drawn and by the texts on a name's line.
 */
package com.qualelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 9: the new screen; job 10: hidden items, merged rows and own names; job 13: the same rules through the API. */
public class ModernStatsScreenTest extends Host {
    /**
     * The x of names on the Items tab.
     */
    private static final int ITEM = 41;
    /**
     * The x of names on the other tabs.
     */
    private static final int GENERAL = 51;

    @BeforeClass
    public static void load() {
        // Items that share a path in different mods, or differ only in the prefix before their
        // path, test how equal names are told apart. Each line after "load" adds to a count the
        // tests check.
        start("block mymod:ruby_ore", "item mymod:ruby", "item moda:copper_ingot", "item modb:copper_ingot",
                "item mymod:item.mug", "item mymod:tile.mug", "item apimod:a", "item apimod:b", "item apimod:secret",
                "item apimod:raw_fish", "item apimod:cooked_fish", "load",
                "mine mymod:ruby_ore 4", "craft mymod:ruby 3", "use mymod:ruby 2", "pickup mymod:ruby 10",
                "craft moda:copper_ingot 1", "craft modb:copper_ingot 2", "craft mymod:item.mug 5",
                "craft mymod:tile.mug 1", "use minecraft:spawn_egg 1", "kill mymod.Troll", "sneak 1 2",
                "toss apimod:a 1", "toss apimod:b 2", "toss apimod:secret 1", "toss apimod:raw_fish 1",
                "toss apimod:cooked_fish 3");
    }

    @Before
    public void emptyTheRuleFiles() {
        // A "file" line with only a path empties that file.
        run("file config/qualelix-hidden-items.txt", "file config/qualelix-merge.txt");
    }

    private static String items(String... actions) {
        // Opens the statistics screen and clicks 120 28 to reach the Items tab before the given
        // actions. The returned draw shows what they left.
        run("stats", "click 120 28");
        run(actions);
        return run("draw");
    }

    @Test
    public void generalTabScrollsByWheelBarAndPagingAndDoneAndEscapeGoBack() {
        List<String> general = names(run("stats", "draw"), GENERAL);
        assertEquals("Chests Opened", general.get(0));
        assertTrue(general.contains("Distance Sprinted"));
        // Three wheel steps down bring Sneak Time into view, and its two sneaking ticks show as
        // "0.10 s".
        assertEquals(Arrays.asList("Sneak Time", "0.10 s"), row(run("wheel -1", "wheel -1", "wheel -1", "draw"), "Sneak Time"));
        // Two steps back up leave "Distance Crouched" first.
        assertEquals("Distance Crouched", names(run("wheel 1", "wheel 1", "draw"), GENERAL).get(0));
        // Dragging the bar from 64 to 200 scrolls far down, to "Games quit".
        assertEquals("Games quit", names(run("press 379 64", "drag 379 200", "release 379 200", "draw"), GENERAL).get(0));
        // A click higher on the bar, at 379 50, returns to the top.
        assertEquals("Chests Opened", names(run("click 379 50", "draw"), GENERAL).get(0));
        // Clicking 213 222 and pressing escape both return to the pause menu.
        assertTrue(run("click 213 222").contains("screen: pause menu"));
        assertTrue(run("stats", "key escape").contains("screen: pause menu"));
    }

    @Test
    public void itemsTabShowsSixColumnsSortsByAClickedHeaderAndHasTooltips() {
        // 330 25 is the search field.
        String drawn = items("click 330 25", "type ruby");
        // Ruby shows "-" in the first column, then 3 crafted, 2 used and 10 picked up. Ruby Ore
        // shows its 4 mined.
        assertEquals(Arrays.asList("Ruby", "-", "0", "3", "2", "10", "0"), row(drawn, "Ruby"));
        assertEquals(Arrays.asList("Ruby Ore", "4", "0", "0", "0", "0", "0"), row(drawn, "Ruby Ore"));
        // Hovering at 100 70 draws mymod:ruby at 112 68.
        assertTrue(run("draw 100 70").contains("  112   68  mymod:ruby\n"));

        // a column starts high to low, equal counts by name (negated with the order, as the comparator says)
        run("key backspace", "key backspace", "key backspace", "key backspace", "type @mod @mymod");
        // Four backspaces erase "ruby". The header at 265 55 then sorts the crafted counts 5, 3,
        // 2, 1, 1, 0, with tile.mug before moda on the tie.
        assertEquals(Arrays.asList("Mug (item.mug)", "Ruby", "Copper Ingot (modb)", "Mug (tile.mug)",
                "Copper Ingot (moda)", "Ruby Ore"), names(run("click 265 55", "draw"), ITEM));
        assertTrue(run("draw 265 55").contains("Sorted high to low"));
        // A second click reverses the whole list, ties included.
        assertEquals(Arrays.asList("Ruby Ore", "Copper Ingot (moda)", "Mug (tile.mug)", "Copper Ingot (modb)",
                "Ruby", "Mug (item.mug)"), names(run("click 265 55", "draw"), ITEM));
        assertTrue(run("draw 265 55").contains("Sorted low to high"));
        // 50 55 is the name header, so the list sorts by name.
        assertEquals("Copper Ingot (moda)", names(run("click 50 55", "draw"), ITEM).get(0));
    }

    @Test
    public void searchMatchesTokensInAnyOrderAndModFiltersOnlyTheItemsTab() {
        // Search tokens match in any order.
        assertEquals(Arrays.asList("Copper Ingot (moda)", "Copper Ingot (modb)"),
                names(items("click 330 25", "type ingot copper"), ITEM));
        // "@mymod" keeps only that mod's rows.
        assertEquals(Arrays.asList("Mug (item.mug)", "Mug (tile.mug)", "Ruby", "Ruby Ore"),
                names(items("click 330 25", "type @mymod"), ITEM));
        // The mobs tab at 190 28 lists only the killed Troll.
        assertEquals(Arrays.asList("Troll"), names(run("click 190 28", "draw"), GENERAL));
        // The general tab at 48 28 still lists Chests Opened with @mymod typed.
        assertTrue(names(run("click 48 28", "draw"), GENERAL).contains("Chests Opened"));
    }

    @Test
    public void configFilesHideMergeAndNameRowsAndAreWrittenWhenMissing() {
        // The files are deleted so the screen has to write them again.
        new File("config/qualelix-hidden-items.txt").delete();
        new File("config/qualelix-merge.txt").delete();
        List<String> shown = names(items(), ITEM);
        assertTrue(new File("config/qualelix-merge.txt").length() > 0);
        assertTrue(new File("config/qualelix-hidden-items.txt").length() > 0);
        // The default rules hide the spawn egg that the setup used.
        assertFalse(shown.toString(), shown.contains("Spawn Egg"));

        // These rules hide both Copper Ingot rows, merge ruby ore into ruby and name that row "Red
        // Gem" with the extra spaces gone. They also pair item. with tile., so the two mugs become
        // one row.
        run("file config/qualelix-hidden-items.txt Copper", "file config/qualelix-merge.txt merge mymod:ruby mymod:ruby_ore",
                "file config/qualelix-merge.txt name mymod:ruby   Red   Gem", "file config/qualelix-merge.txt pairs mymod:item. mymod:tile.");
        String drawn = items();
        List<String> rows = names(drawn, ITEM);
        // The last two rows are Mug, then Red Gem.
        assertEquals(Arrays.asList("Mug", "Red Gem"), rows.subList(rows.size() - 2, rows.size()));
        // The ore's 4 mined fill the "-" that Ruby had alone, and the other counts add up.
        assertEquals(Arrays.asList("Red Gem", "4", "0", "3", "2", "10", "0"), row(drawn, "Red Gem"));
        // 5 + 1 crafted mugs give 6, and "-" stays because neither mug was a block.
        assertEquals(Arrays.asList("Mug", "-", "0", "6", "0", "0", "0"), row(drawn, "Mug"));
    }

    @Test
    public void mergedRowsAddUpAndKeepNotApplicableOnlyWhenEveryMemberHadIt() {
        run("file config/qualelix-merge.txt merge moda:copper_ingot modb:copper_ingot mymod:ruby_ore");
        String drawn = items();
        // The ore's 4 mined replace the ingots' "-", and 1 + 2 crafted make 3.
        assertEquals(Arrays.asList("Copper Ingot", "4", "0", "3", "0", "0", "0"), row(drawn, "Copper Ingot"));
        run("file config/qualelix-merge.txt", "file config/qualelix-merge.txt merge moda:copper_ingot modb:copper_ingot");
        // With only the two ingots merged, both had "-", so it stays.
        assertEquals(Arrays.asList("Copper Ingot", "-", "0", "3", "0", "0", "0"),
                row(items("click 330 25", "type copper"), "Copper Ingot"));
        // The hover text lists the merged member.
        assertTrue(run("draw 100 70").contains("+ modb:copper_ingot"));
    }

    @Test
    public void anotherModsRulesTakeEffect() {
        // Hiding "apimod:SECRET" still hides apimod:secret, so matching ignores case. a and b
        // merge under the name Alpha, and cooked_ pairs with raw_.
        run("api hide apimod:SECRET", "api merge apimod:a apimod:b", "api name apimod:a Alpha",
                "api pairs apimod:cooked_ apimod:raw_");
        String drawn = items("click 330 25", "type @apimod");
        assertEquals(Arrays.asList("Alpha", "Cooked Fish"), names(drawn, ITEM));
        // 1 + 2 dropped gives 3.
        assertEquals(Arrays.asList("Alpha", "-", "0", "0", "0", "0", "3"), row(drawn, "Alpha"));
        // 3 cooked plus 1 raw dropped gives 4.
        assertEquals(Arrays.asList("Cooked Fish", "-", "0", "0", "0", "0", "4"), row(drawn, "Cooked Fish"));
    }
}
