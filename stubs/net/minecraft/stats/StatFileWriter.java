// Stand-in for Minecraft's StatFileWriter: a player's statistic values.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayer;

public class StatFileWriter {
    /**
     * Holds plain Integer values, unlike Minecraft's protected map of serializable tuples.
     */
    public final Map<StatBase, Integer> values = new HashMap<StatBase, Integer>();

    public int func_77444_a(StatBase stat) {
        Integer value = values.get(stat);
        return value == null ? 0 : value;
    }

    public void func_150873_a(EntityPlayer player, StatBase stat, int value) {
        values.put(stat, value);
    }
}
