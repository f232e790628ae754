// Stand-in for Minecraft's ContainerBeacon window.
package net.minecraft.inventory;

public class ContainerBeacon extends Container {
}
