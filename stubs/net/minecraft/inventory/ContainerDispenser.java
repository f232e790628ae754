// Stand-in for Minecraft's ContainerDispenser window.
package net.minecraft.inventory;

public class ContainerDispenser extends Container {
}
