// Stand-in for Forge's ItemTossEvent: a player threw an item entity away.
package net.minecraftforge.event.entity.item;

import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;

public class ItemTossEvent extends Event {
    public final EntityItem entityItem;
    public final EntityPlayer player;

    public ItemTossEvent(EntityItem entityItem, EntityPlayer player) {
        this.entityItem = entityItem;
        this.player = player;
    }
}
