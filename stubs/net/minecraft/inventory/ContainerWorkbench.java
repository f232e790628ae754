// Stand-in for Minecraft's ContainerWorkbench window.
package net.minecraft.inventory;

public class ContainerWorkbench extends Container {
}
