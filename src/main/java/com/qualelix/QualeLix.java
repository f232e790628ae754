package com.qualelix;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.FMLLog;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLLoadCompleteEvent;
import cpw.mods.fml.common.event.FMLModIdMappingEvent;

import net.minecraftforge.common.MinecraftForge;

/**
 * Adds statistics to the vanilla statistics system. All client-only code
 * lives in ClientProxy.
 */
@Mod(modid = QualeLix.MODID, name = "Extended Statistics",
     version = Tags.VERSION,
     acceptedMinecraftVersions = "[1.7.10]",
     acceptableRemoteVersions = "*")
public class QualeLix {

    public static final String MODID = "qualelix";

    /**
     * A dedicated server gets CommonProxy, so the client-only classes behind ClientProxy are not
     * loaded there.
     */
    @SidedProxy(clientSide = "com.qualelix.ClientProxy",
                serverSide = "com.qualelix.CommonProxy")
    public static CommonProxy proxy;

    @Mod.EventHandler
    public void init(FMLInitializationEvent e) {
        // Mob statistics.
        MinecraftForge.EVENT_BUS.register(new MobStats.Handler());

        // Picked up / dropped statistics.
        MinecraftForge.EVENT_BUS.register(new FlowStats.ForgeEvents());
        // Pickup counting needs both buses: the attempt is recorded on the Forge bus and counted
        // on the FML bus. Without either one, pickups go uncounted.
        FMLCommonHandler.instance().bus().register(new FlowStats.FmlEvents());

        // Additional statistics.
        MinecraftForge.EVENT_BUS.register(new ModernStats.ForgeEvents());
        FMLCommonHandler.instance().bus().register(new ModernStats.FmlEvents());

        // Statistics backup.
        MinecraftForge.EVENT_BUS.register(new StatsBackup.WorldEvents());
        FMLCommonHandler.instance().bus().register(new StatsBackup.PlayerEvents());

        proxy.init();
    }

    @Mod.EventHandler
    public void loadComplete(FMLLoadCompleteEvent e) {
        FMLLog.info("[QualeLix] load complete, extending statistics");
        // Runs after every mod has registered its content.
        StatsExtender.rebuild();
        MobStats.build();
        FlowStats.build();
        ModernStats.build();
    }

    /**
     * The id mapping changed, so stat ids can point at different items now.
     */
    @Mod.EventHandler
    public void idMapping(FMLModIdMappingEvent e) {
        FMLLog.info("[QualeLix] id mapping changed, rebuilding statistics");
        // Only StatsExtender is rebuilt here. FlowStats.build() returns early after its first run.
        StatsExtender.rebuild();
    }
}
