/*
 * Tests the classic statistics screen with its search field on a client, chosen by the config file
 * written in start, by clicking and typing at fixed screen coordinates and comparing the row names
 * that names() takes from a draw.
 */
package com.qualelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 11: the classic screen with search. */
public class SearchGuiStatsTest extends Host {
    private static final int LEFT = 65;

    @BeforeClass
    public static void load() {
        start("block mymod:ruby_ore", "item mymod:ruby", "item mymod:gem", "load", "mine mymod:ruby_ore 3",
                "craft mymod:ruby 2", "pickup mymod:ruby 5", "toss mymod:ruby 1", "craft mymod:gem 1",
                "file config/qualelix-screen.txt classic");
    }

    @Test
    public void typingFiltersTheListsAndAnItemRowTellsPickedUpAndDropped() {
        run("stats", "click 253 198", "click 50 15", "type ruby");
        String drawn = run("draw 100 40");
        assertEquals(Arrays.asList("Ruby"), names(drawn, LEFT));
        assertTrue(drawn, drawn.contains("Picked up: 5") && drawn.contains("Dropped: 1"));
        assertEquals(Arrays.asList("Ruby Ore"), names(run("click 173 198", "draw"), LEFT));
    }

    @Test
    public void rowsComeBackWhenTheQueryWidensAndTokensMatchInAnyOrder() {
        // "ore ruby" matches "Ruby Ore" although the words come in the other order, and the query
        // stays after the click at 173, 198.
        run("stats", "type ore ruby", "click 173 198");
        assertEquals(Arrays.asList("Ruby Ore"), names(run("draw"), LEFT));
        // Eight backspaces remove all eight characters of "ore ruby", so the empty query lists
        // both items again.
        run("click 253 198", "click 50 15", "key backspace", "key backspace", "key backspace", "key backspace",
                "key backspace", "key backspace", "key backspace", "key backspace");
        assertEquals(Arrays.asList("Ruby", "Gem"), names(run("draw"), LEFT));
        assertEquals(Arrays.asList("Gem"), names(run("type mymod:gem", "draw"), LEFT));
    }
}
