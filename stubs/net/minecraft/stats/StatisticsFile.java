// Stand-in for Minecraft's StatisticsFile: the server's statistic values of one player.
package net.minecraft.stats;

public class StatisticsFile extends StatFileWriter {
}
