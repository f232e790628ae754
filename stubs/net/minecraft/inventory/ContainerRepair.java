// Stand-in for Minecraft's ContainerRepair window.
package net.minecraft.inventory;

public class ContainerRepair extends Container {
}
