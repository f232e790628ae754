// Stand-in for Minecraft's IResourceManager.
package net.minecraft.client.resources;

public interface IResourceManager {
}
