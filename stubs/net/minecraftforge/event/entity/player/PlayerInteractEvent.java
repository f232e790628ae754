// Stand-in for Forge's PlayerInteractEvent: a player clicked a block at a position.
package net.minecraftforge.event.entity.player;

import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public class PlayerInteractEvent extends Event {
    /**
     * Only RIGHT_CLICK_BLOCK here, while Forge also has RIGHT_CLICK_AIR and LEFT_CLICK_BLOCK.
     */
    public enum Action {
        RIGHT_CLICK_BLOCK
    }

    public final EntityPlayer entityPlayer;
    public final Action action;
    public final int x;
    public final int y;
    public final int z;
    public final World world;

    public PlayerInteractEvent(EntityPlayer player, Action action, int x, int y, int z, World world) {
        this.entityPlayer = player;
        this.action = action;
        this.x = x;
        this.y = y;
        this.z = z;
        this.world = world;
    }
}
