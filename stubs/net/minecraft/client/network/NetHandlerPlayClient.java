// Stand-in for Minecraft's NetHandlerPlayClient: a statistics request brings the server player's values to the client.
package net.minecraft.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.IProgressMeter;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.Packet;
import net.minecraft.network.play.client.C16PacketClientStatus;

public class NetHandlerPlayClient {
    private final Minecraft mc;
    /** the player on the integrated server */
    public EntityPlayerMP serverPlayer;

    public NetHandlerPlayClient(Minecraft mc) {
        this.mc = mc;
    }

    public void func_147297_a(Packet packet) {
        if (packet instanceof C16PacketClientStatus
                && ((C16PacketClientStatus) packet).state == C16PacketClientStatus.EnumState.REQUEST_STATS
                && serverPlayer != null) {
            mc.stats.values.clear();
            mc.stats.values.putAll(serverPlayer.func_147099_x().values);
            if (mc.screen instanceof IProgressMeter) {
                ((IProgressMeter) mc.screen).func_146509_g();
            }
        }
    }
}
