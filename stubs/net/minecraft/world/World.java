// Stand-in for Minecraft's World: its side, dimension, folder and the blocks placed in it.
package net.minecraft.world;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.world.storage.ISaveHandler;

public class World {
    /** client side */
    public final boolean field_72995_K;
    public final WorldProvider field_73011_w;
    private final File folder;
    private final Map<String, Block> blocks = new HashMap<String, Block>();

    public World(File folder, int dimension, boolean client) {
        this.folder = folder;
        this.field_73011_w = new WorldProvider(dimension);
        this.field_72995_K = client;
    }

    public ISaveHandler func_72860_G() {
        return new ISaveHandler() {
            @Override
            public File func_75765_b() {
                return folder;
            }
        };
    }

    /**
     * An unset position gives null in this stub, unlike Minecraft, which gives the air block.
     */
    public Block func_147439_a(int x, int y, int z) {
        return blocks.get(x + "," + y + "," + z);
    }

    public void setBlock(int x, int y, int z, Block block) {
        blocks.put(x + "," + y + "," + z, block);
    }
}
