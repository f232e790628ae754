// Stand-in for Minecraft's ContainerMerchant window.
package net.minecraft.inventory;

public class ContainerMerchant extends Container {
}
