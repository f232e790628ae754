// Stand-in for Minecraft's Block: the block registry; a block registers its ItemBlock under the same id and name.
package net.minecraft.block;

import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.util.RegistryNamespaced;

public class Block {
    public static final RegistryNamespaced<Block> field_149771_c = new RegistryNamespaced<Block>();

    public final String name;
    private ItemBlock item;

    public Block(String name) {
        this.name = name;
    }

    /** Registers the block and its item; block ids stay below 4096. */
    public static Block register(int id, String registryName) {
        if (id < 0 || id >= 4096) {
            throw new IllegalArgumentException("block id " + id + " out of range");
        }
        Block block = new Block(registryName.substring(registryName.indexOf(':') + 1));
        field_149771_c.register(id, registryName, block);
        block.item = new ItemBlock(block);
        Item.field_150901_e.register(id, registryName, block.item);
        return block;
    }

    public ItemBlock item() {
        return item;
    }

    /** Statistics are enabled for every block here. */
    public boolean func_149652_G() {
        return true;
    }

    public static int func_149682_b(Block block) {
        return field_149771_c.id(block);
    }

    public static Block func_149634_a(Item item) {
        return item instanceof ItemBlock ? ((ItemBlock) item).block : null;
    }
}
