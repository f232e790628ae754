package com.qualelix;

import net.minecraftforge.common.MinecraftForge;

/**
 * Client-side setup.
 */
public class ClientProxy extends CommonProxy {

    /**
     * Runs on the client only. Everything registered here uses client-only classes.
     */
    @Override
    public void init() {
        // Display names for the item rows on the statistics screen.
        ClientNames.register();
        // Mob statistics tab.
        MinecraftForge.EVENT_BUS.register(new MobStatsGui());
        // Swap the Stats button to the extended screen.
        MinecraftForge.EVENT_BUS.register(new StatsScreenSwap());
    }
}
