// Stand-in for Minecraft's IResourceManagerReloadListener: told of every resource reload.
package net.minecraft.client.resources;

public interface IResourceManagerReloadListener {
    void func_110549_a(IResourceManager manager);
}
