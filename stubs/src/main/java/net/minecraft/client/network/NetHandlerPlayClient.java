// Stand-in for Minecraft 1.12.2's client connection (net.minecraft.client.network.NetHandlerPlayClient):
// no network, the packets sent are kept in order for the host's part to read.
package net.minecraft.client.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.Packet;

public class NetHandlerPlayClient {
    public final List<Packet<?>> sent = new ArrayList<Packet<?>>();

    public void func_147297_a(Packet<?> packet) {
        sent.add(packet);
    }
}
