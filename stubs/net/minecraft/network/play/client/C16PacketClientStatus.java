// Stand-in for Minecraft's C16PacketClientStatus: the client asks for its statistics.
package net.minecraft.network.play.client;

import net.minecraft.network.Packet;

public class C16PacketClientStatus extends Packet {
    public enum EnumState {
        REQUEST_STATS
    }

    public final EnumState state;

    public C16PacketClientStatus(EnumState state) {
        this.state = state;
    }
}
