// Stand-in for Minecraft's villager.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

/**
 * A bare living entity, without villager behaviour.
 */
public class EntityVillager extends EntityLivingBase {
    public EntityVillager(World world) {
        super(world);
    }
}
