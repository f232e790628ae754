// Stand-in for Minecraft's Item: the item registry, the unlocalized name and whether it takes damage.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.util.RegistryNamespaced;

public class Item {
    public static final RegistryNamespaced<Item> field_150901_e = new RegistryNamespaced<Item>();

    protected final String name;
    private final boolean damageable;

    public Item(String name, boolean damageable) {
        this.name = name;
        this.damageable = damageable;
    }

    public static Item register(int id, String registryName, Item item) {
        field_150901_e.register(id, registryName, item);
        return item;
    }

    public static int func_150891_b(Item item) {
        return field_150901_e.id(item);
    }

    public static Item func_150898_a(Block block) {
        return block == null ? null : block.item();
    }

    /**
     * Returns the flag given to the constructor, whereas Minecraft's Item is damageable only with
     * a maximum damage above zero and no subtypes.
     */
    public boolean func_77645_m() {
        return damageable;
    }

    public String func_77658_a() {
        return "item." + name;
    }
}
