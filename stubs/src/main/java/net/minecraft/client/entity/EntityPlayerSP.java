// Stand-in for Minecraft 1.12.2's client player (net.minecraft.client.entity.EntityPlayerSP).
package net.minecraft.client.entity;

import net.minecraft.client.network.NetHandlerPlayClient;

public class EntityPlayerSP {
    public NetHandlerPlayClient field_71174_a = new NetHandlerPlayClient();
}
