// Stand-in for Minecraft 1.12.2's chat packet (net.minecraft.network.play.client.CPacketChatMessage).
package net.minecraft.network.play.client;

import net.minecraft.network.Packet;

/**
 * Unlike Minecraft's packet, the message is kept whole rather than cut to 256 characters.
 */
public class CPacketChatMessage implements Packet<Object> {
    private final String message;

    public CPacketChatMessage(String message) {
        this.message = message;
    }

    public String func_149439_c() {
        return message;
    }
}
