// Stand-in for Minecraft's EntityPlayerMP: the server's player with its statistics file.
package net.minecraft.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.stats.StatBase;
import net.minecraft.stats.StatisticsFile;
import net.minecraft.world.World;

public class EntityPlayerMP extends EntityPlayer {
    private final StatisticsFile stats = new StatisticsFile();

    public EntityPlayerMP(World world, String name) {
        super(world);
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public StatisticsFile func_147099_x() {
        return stats;
    }

    /** Adds n to the statistic; a null statistic is ignored. */
    public void func_71064_a(StatBase stat, int n) {
        if (stat != null) {
            stats.func_150873_a(this, stat, stats.func_77444_a(stat) + n);
        }
    }
}
