// Stand-in for Minecraft's EntityLivingBase: a living entity.
package net.minecraft.entity;

import net.minecraft.world.World;

public class EntityLivingBase extends Entity {
    public boolean onLadder;

    public EntityLivingBase(World world) {
        super(world);
    }

    public boolean func_70617_f_() {
        return onLadder;
    }
}
