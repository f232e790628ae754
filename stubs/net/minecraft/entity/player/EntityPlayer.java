// Stand-in for Minecraft's EntityPlayer: capabilities, sleeping and the open window.
package net.minecraft.entity.player;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.inventory.Container;
import net.minecraft.world.World;

public class EntityPlayer extends EntityLivingBase {
    public final PlayerCapabilities field_71075_bZ = new PlayerCapabilities();
    /** the inventory window */
    public final Container field_71069_bz = new Container();
    /** the window open now */
    public Container field_71070_bA = field_71069_bz;
    public boolean sleeping;

    public EntityPlayer(World world) {
        super(world);
    }

    public boolean func_70608_bn() {
        return sleeping;
    }
}
