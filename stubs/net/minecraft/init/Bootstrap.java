// Stand-in for Minecraft's Bootstrap: the vanilla content and its statistics, set up before any mod loads.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemMonsterPlacer;
import net.minecraft.stats.IStatType;
import net.minecraft.stats.StatBase;
import net.minecraft.stats.StatBasic;
import net.minecraft.stats.StatCrafting;
import net.minecraft.stats.StatList;
import net.minecraft.util.ChatComponentTranslation;

/**
 * Sets up only a few vanilla items, entities and statistics, where Minecraft's Bootstrap registers
 * all vanilla content.
 */
public final class Bootstrap {
    private static boolean done = false;

    private Bootstrap() {
    }

    public static synchronized void setUp() {
        if (done) {
            return;
        }
        done = true;
        Item.func_150898_a(Blocks.field_150486_ae); // reading Blocks registers the vanilla blocks
        Item.register(260, "minecraft:apple", new Item("apple", false));
        Item.register(276, "minecraft:diamond_sword", new Item("swordDiamond", true));
        Item.register(280, "minecraft:stick", new Item("stick", false));
        Item.register(383, "minecraft:spawn_egg", new ItemMonsterPlacer("monsterPlacer"));
        EntityList.register(EntityZombie.class, "Zombie", 54);
        EntityList.register(EntityVillager.class, "Villager", 120);
        EntityList.field_75627_a.put(54, new EntityList.EntityEggInfo(54, 0x00AFAF, 0x799C65));
        EntityList.field_75627_a.put(120, new EntityList.EntityEggInfo(120, 0x563C33, 0xBD8B72));

        for (Block block : Block.field_149771_c) {
            int id = Block.func_149682_b(block);
            String name = Block.field_149771_c.func_148750_c(block);
            StatList.field_75934_C[id] = stat("stat.mineBlock." + name, block.item());
            StatList.field_75939_e.add(StatList.field_75934_C[id]);
        }
        for (Item item : Item.field_150901_e) {
            int id = Item.func_150891_b(item);
            String name = Item.field_150901_e.func_148750_c(item);
            // Every item gets a craft statistic here; Minecraft gives one only to items that a
            // crafting or smelting recipe produces.
            StatList.field_75928_D[id] = stat("stat.craftItem." + name, item);
            StatList.field_75929_E[id] = stat("stat.useItem." + name, item);
            if (!(item instanceof ItemBlock)) {
                StatList.field_75938_d.add(StatList.field_75929_E[id]);
            }
            if (item.func_77645_m()) {
                StatList.field_75930_F[id] = stat("stat.breakItem." + name, item);
            }
        }
        // Minecraft has many more general statistics.
        general("stat.leaveGame", StatBase.field_75980_h);
        general("stat.playOneMinute", StatBase.field_75981_i);
        general("stat.walkOneCm", StatBase.field_75979_j);
    }

    private static StatBase stat(String id, Item item) {
        return new StatCrafting(id, new ChatComponentTranslation(id), item).func_75971_g();
    }

    private static void general(String id, IStatType type) {
        StatList.field_75941_c.add(new StatBasic(id, new ChatComponentTranslation(id), type).func_75971_g());
    }
}
