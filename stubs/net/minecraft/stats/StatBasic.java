// Stand-in for Minecraft's StatBasic: a general statistic.
package net.minecraft.stats;

import net.minecraft.util.IChatComponent;

public class StatBasic extends StatBase {
    public StatBasic(String id, IChatComponent name, IStatType type) {
        super(id, name, type);
    }
}
