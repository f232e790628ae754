// Stand-in for Minecraft's ContainerChest window.
package net.minecraft.inventory;

public class ContainerChest extends Container {
}
