// Stand-in for Forge's LivingDeathEvent: a living entity died from a damage source.
package net.minecraftforge.event.entity.living;

import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.DamageSource;

public class LivingDeathEvent extends Event {
    public final EntityLivingBase entityLiving;
    public final DamageSource source;

    public LivingDeathEvent(EntityLivingBase entityLiving, DamageSource source) {
        this.entityLiving = entityLiving;
        this.source = source;
    }
}
