// Stand-in for Minecraft's IStatType: how a statistic's value is shown.
package net.minecraft.stats;

public interface IStatType {
    String format(int value);
}
