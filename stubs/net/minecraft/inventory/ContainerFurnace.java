// Stand-in for Minecraft's ContainerFurnace window.
package net.minecraft.inventory;

public class ContainerFurnace extends Container {
}
