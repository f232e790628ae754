// Stand-in for Minecraft's Entity: its world, position, flags, dimension and UUID.
package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.world.World;

public class Entity {
    public World field_70170_p;
    /** x and z */
    public double field_70165_t;
    public double field_70161_v;
    /** dead */
    public boolean field_70128_L;
    /** on the ground */
    public boolean field_70122_E = true;
    /** the entity ridden */
    public Entity field_70154_o;
    /** dimension */
    public int field_71093_bK;
    public boolean sneaking;
    public boolean sprinting;
    public boolean inWater;
    protected UUID uuid = UUID.randomUUID();

    public Entity(World world) {
        this.field_70170_p = world;
    }

    public UUID func_110124_au() {
        return uuid;
    }

    public boolean func_70093_af() {
        return sneaking;
    }

    public boolean func_70051_ag() {
        return sprinting;
    }

    public boolean func_70090_H() {
        return inWater;
    }
}
