// Stand-in for Minecraft's ContainerBrewingStand window.
package net.minecraft.inventory;

public class ContainerBrewingStand extends Container {
}
