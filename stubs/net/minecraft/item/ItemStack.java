// Stand-in for Minecraft's ItemStack: an item, a size and a damage value, named through the translation table.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.util.StatCollector;

public class ItemStack {
    public int field_77994_a;
    private final Item item;

    public ItemStack(Item item, int size, int damage) {
        this.item = item;
        this.field_77994_a = size;
    }

    public ItemStack(Block block, int size, int damage) {
        this(Item.func_150898_a(block), size, damage);
    }

    public Item func_77973_b() {
        return item;
    }

    public String func_77977_a() {
        return item.func_77658_a();
    }

    /** The translation of the unlocalized name + ".name", or that key when there is none. */
    public String func_82833_r() {
        return StatCollector.translate(func_77977_a() + ".name");
    }
}
