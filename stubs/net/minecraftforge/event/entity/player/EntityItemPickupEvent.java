// Stand-in for Forge's EntityItemPickupEvent: a player is about to pick up an item entity.
package net.minecraftforge.event.entity.player;

import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;

public class EntityItemPickupEvent extends Event {
    public final EntityPlayer entityPlayer;
    public final EntityItem item;

    public EntityItemPickupEvent(EntityPlayer entityPlayer, EntityItem item) {
        this.entityPlayer = entityPlayer;
        this.item = item;
    }
}
