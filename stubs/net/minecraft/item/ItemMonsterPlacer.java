// Stand-in for Minecraft's ItemMonsterPlacer: the spawn egg item.
package net.minecraft.item;

public class ItemMonsterPlacer extends Item {
    public ItemMonsterPlacer(String name) {
        super(name, false);
    }
}
