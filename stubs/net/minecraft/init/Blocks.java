// Stand-in for Minecraft's Blocks: the vanilla blocks that the mod names.
package net.minecraft.init;

import net.minecraft.block.Block;

/**
 * Holds only twelve blocks; Minecraft's Blocks holds every vanilla block, fetched by name from the
 * block registry.
 */
public class Blocks {
    public static final Block field_150367_z = Block.register(23, "minecraft:dispenser");
    public static final Block field_150486_ae = Block.register(54, "minecraft:chest");
    public static final Block field_150462_ai = Block.register(58, "minecraft:crafting_table");
    public static final Block field_150460_al = Block.register(61, "minecraft:furnace");
    public static final Block field_150470_am = Block.register(62, "minecraft:lit_furnace");
    public static final Block field_150382_bo = Block.register(117, "minecraft:brewing_stand");
    public static final Block field_150477_bB = Block.register(130, "minecraft:ender_chest");
    public static final Block field_150461_bJ = Block.register(138, "minecraft:beacon");
    public static final Block field_150467_bQ = Block.register(145, "minecraft:anvil");
    public static final Block field_150447_bR = Block.register(146, "minecraft:trapped_chest");
    public static final Block field_150438_bZ = Block.register(154, "minecraft:hopper");
    public static final Block field_150409_cd = Block.register(158, "minecraft:dropper");
}
