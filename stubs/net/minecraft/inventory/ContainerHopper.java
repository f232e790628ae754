// Stand-in for Minecraft's ContainerHopper window.
package net.minecraft.inventory;

public class ContainerHopper extends Container {
}
