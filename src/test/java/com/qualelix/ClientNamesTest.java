/*
 * Checks the names the client side fills in. The class setup registers a block and an item without
 * translations and does a client load, and the tests read names back through I18n, StatCollector,
 * ClientNames and Lang. One test reloads resources first, so the filled names must come back after
 * a reload. The others check that existing translations win over filled names and fallbacks.
 */
package com.qualelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;

import net.minecraft.client.resources.I18n;
import net.minecraft.stats.StatList;
import net.minecraft.util.StatCollector;

/** Job 7: names for items and mobs without a translation; job 14: translations with an English fallback. */
public class ClientNamesTest extends Host {

    @BeforeClass
    public static void load() {
        // A plain "load" is a client load, which these names need.
        start("block mymod:ruby_ore", "item mymod:blueGemStone", "load");
    }

    @Test
    public void untranslatedItemsAndMobsGetReadableNamesAfterEveryReload() {
        // The reload comes first, so the names must be filled in again afterwards.
        run("reload");
        assertEquals("Ruby Ore", I18n.func_135052_a("tile.ruby_ore.name"));
        assertEquals("Blue Gem Stone", StatCollector.translate("item.blueGemStone.name"));
        // The example registers Troll as "mymod.Troll", with no translation.
        assertEquals("Troll", I18n.func_135052_a("entity.mymod.Troll.name"));
        assertEquals("Blue Gem Stone", ClientNames.itemName(net.minecraft.item.Item.field_150901_e.byName("mymod:blueGemStone")));
    }

    @Test
    public void onlyMissingNamesAreFilledAndPrettifySplitsAsDocumented() {
        // the game calls the lit furnace "Furnace"; a filled name would say "Lit Furnace"
        assertEquals("Furnace", StatCollector.translate("tile.lit_furnace.name"));
        // The namespace and the "item." prefix go, and camel case splits: "lotr:item.mugAle" gives
        // "Mug Ale".
        assertEquals("Mug Ale", ClientNames.prettify("lotr:item.mugAle"));
        // An all-caps run stays one word, and underscores become spaces.
        assertEquals("TNT Block", ClientNames.prettify("mod:tile.TNT_block"));
        assertEquals("Zombie", ClientNames.prettifyEntity("Mod.Zombie"));
        assertEquals("Zombie", ClientNames.prettifyEntity("Zombie."));
        // Null in gives null out.
        assertNull(ClientNames.prettify(null));
    }

    @Test
    public void generalStatisticsHaveTheirEnglishNamesAndLabelsFallBack() {
        assertEquals("Distance Sprinted", StatList.byId("stat.qualelix.sprintOneCm").func_150951_e().func_150260_c());
        assertEquals("Talked to Villagers", StatList.byId("stat.qualelix.talkedToVillager").func_150951_e().func_150260_c());
        assertEquals("Statistics", Lang.tr("gui.stats", "Statistics"));
        assertEquals("You killed 2 Troll", Lang.tr("stat.entityKills", "You killed %s %s", 2, "Troll"));
        // A key the game translates keeps its translation, and the fallback "Lit" is ignored.
        assertEquals("Furnace", Lang.tr("tile.lit_furnace.name", "Lit"));
        // A fallback that cannot be formatted with its arguments comes back as written.
        assertEquals("100% done %d", Lang.tr("missing.key", "100% done %d", 5));
    }
}
