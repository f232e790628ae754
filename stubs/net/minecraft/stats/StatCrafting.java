// Stand-in for Minecraft's StatCrafting: a statistic that belongs to an item.
package net.minecraft.stats;

import net.minecraft.item.Item;
import net.minecraft.util.IChatComponent;

public class StatCrafting extends StatBase {
    private final Item item;

    public StatCrafting(String id, IChatComponent name, Item item) {
        super(id, name);
        this.item = item;
    }

    public Item func_150959_a() {
        return item;
    }
}
