// Stand-in for Minecraft's MinecraftServer: the running server and its player list.
package net.minecraft.server;

import net.minecraft.server.management.ServerConfigurationManager;

public class MinecraftServer {
    private static MinecraftServer running;
    private final ServerConfigurationManager players = new ServerConfigurationManager();

    public MinecraftServer() {
        running = this;
    }

    public static MinecraftServer func_71276_C() {
        return running;
    }

    public ServerConfigurationManager func_71203_ab() {
        return players;
    }
}
