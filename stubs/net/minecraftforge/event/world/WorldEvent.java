// Stand-in for Forge's WorldEvent and WorldEvent.Save.
package net.minecraftforge.event.world;

import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.world.World;

public class WorldEvent extends Event {
    public final World world;

    public WorldEvent(World world) {
        this.world = world;
    }

    public static class Save extends WorldEvent {
        public Save(World world) {
            super(world);
        }
    }
}
