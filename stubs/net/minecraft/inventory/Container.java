// Stand-in for Minecraft's Container: an open window.
package net.minecraft.inventory;

public class Container {
}
